package app.search;

class TreeNode {

	char type;

	int mode;

	TreeItem left;

	TreeItem right;

	TreeItem parent;
	
	TreeItem spare;
}
