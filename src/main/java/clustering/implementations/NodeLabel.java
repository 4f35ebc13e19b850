package clustering.implementations;

/**
 * A leaf's file name, drawn at (x, y).
 */
class NodeLabel {
	public String text;
	public int x;
	public int y;
	
	/**
	 * Text and position are stored as given, with no checks.
	 */
	public NodeLabel(String text, int x, int y){
		this.text = text;
		this.x = x;
		this.y = y;
	}
}
