/*
 * Pairs a file name with a score and orders instances by ascending score, ties comparing equal.
 */
package clustering.implementations;

class Taxon implements Comparable{
	public String filename;
	public double score;
	
	public Taxon(String filename, double score){
		this.filename = filename;
		this.score = score;
	}
	
	public int compareTo(Object o){
		Taxon t = (Taxon)o;
		if(score < t.score)
			return -1;
		if(score > t.score)
			return 1;
		return 0;
	}
}
