/*
 * Holds one match row: its raw line, e-value, XCorr, decoy flag and a score. Natural order puts
 * the higher score first, and CompareXCorr orders by stpept parsed as a number, largest first.
 */
package PSM;

import java.util.Comparator;

public class PSM_2 implements Comparable<PSM_2>{
	String str,stpept,pept,origin;
	int index,rank;
	double XCorr,evalue;
	boolean decoy,TD;
	double score;

	public static class CompareXCorr implements Comparator<PSM_2>{

		
		public int compare(PSM_2 o1, PSM_2 o2) {
			if(Double.parseDouble(o1.stpept)>Double.parseDouble(o2.stpept)){
				
				return -1;
			}
			else if(Double.parseDouble(o1.stpept)<Double.parseDouble(o2.stpept)){
				return 1;
			}
			else{
				return 0;
			}
		}		
	}

	public PSM_2 (){
		
	}
	public PSM_2 (double s, boolean td){
		score = s;
		TD = td;
	}
	public PSM_2 (String pept, String origin){
		this.pept = pept;
		this.origin = origin;
	}
	public int compareTo(PSM_2 o) {
		if(score<o.score)
			return 1;
		else if(score>o.score)
			return -1;
		else 
			return 0;
	}
	
}
