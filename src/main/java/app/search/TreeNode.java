/*
 * Plain linked tree node holding a type character, a mode, left, right and parent links, and one
 * extra spare link.
 */
package app.search;

class TreeNode {

	char type;

	int mode;

	TreeNode left;

	TreeNode right;

	TreeNode parent;
	
	TreeNode spare;
}
