package app.search;

/**
 * A ring of reusable records with a current position.
 */
public class RecordList {

	public Node current;

	/** Adds a record at the end of the ring, just before the current one. */
	public void add(IndexRecord record) {
		Node node = new Node();
		node.record = record;
		// The first node is a ring of one, linked to itself both ways.
		if (current == null) {
			node.next = node;
			node.previous = node;
			current = node;
		} else {
			node.next = current;
			node.previous = current.previous;
			current.previous.next = node;
			current.previous = node;
		}
	}

	/**
	 * Moves to the next record; the ring wraps, so after the last comes the first. There must be
	 * at least one record, or current is null.
	 */
	public void advance() {
		current = current.next;
	}

	public static class Node {
		public IndexRecord record;
		public Node next;
		public Node previous;
	}
}
