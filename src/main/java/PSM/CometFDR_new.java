/*
 * Filters a tab-separated result file down to target rows that pass a decoy-based cutoff. It keeps
 * the best rank-1 row for each column-0 key while counting targets and decoys. It then trims rows
 * from the worst e-value until decoys per target is at most 1.00, and writes the surviving
 * targets.
 */
package PSM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CometFDR_new {

	public static class PSMCompare implements Comparator<PSM_2>{
		public int compare(PSM_2 o1, PSM_2 o2) {
			
			if(o1.evalue <o2.evalue)
				return -1;
			else if(o1.evalue>o2.evalue)
				return 1;
			else
				return 0;
		}		
	}

	public static void main(String args[])throws IOException{
		String inputFile = args[0];
		String outputFile = args[1];
		double FDR = 1.00;
		String decoy = "ABC_";		
		String line;		
		BufferedReader in = new BufferedReader(new FileReader(inputFile));				
		PrintWriter output = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		HashMap<String, PSM_2> hashpsm = new HashMap<String, PSM_2>();		
		line = in.readLine();
		output.println(line);
		line = in.readLine();
		output.println(line);
		
		int dcount=0;
		int tcount=0;
		int count=0;
		List<String> protein = new ArrayList<String>();		
		while ((line = in.readLine()) != null) {
			String[] tmp = line.split("\t");
			// Only rank-1 rows whose column 11 has at least six characters are considered; all
			// others are skipped.
			if (Integer.parseInt(tmp[1]) == 1 && tmp[11].length() >= 6) {
				PSM_2 tpsm = new PSM_2();
				tpsm.str = line;
				tpsm.rank = 1;
				tpsm.XCorr = Double.parseDouble(tmp[6]);
				tpsm.evalue = Double.parseDouble(tmp[5]);
				protein = Arrays.asList(tmp[15].split(","));
				count=0;
				for(int i=0;i<protein.size();i++){
					if(protein.get(i).contains(decoy)){
						count++;
					}
				}
				// A row is a decoy only when every comma-separated protein in column 15 contains
				// the prefix, so one target protein makes it a target.
				if(count==protein.size()){
					tpsm.decoy=true;
				}				
				else{
					tpsm.decoy=false;
				}
				PSM_2 hpsm = hashpsm.get(tmp[0]);
				if (hpsm == null) {
					hashpsm.put(tmp[0], tpsm);
					if (tpsm.decoy)
						dcount++;
					else
						tcount++;
				} else {
					// When a key gets a lower e-value, the new row's class is counted and the
					// replaced row's class is uncounted, so the totals match the map.
					if (tpsm.evalue < hpsm.evalue) {
						hashpsm.put(tmp[0], tpsm);
						if (tpsm.decoy)
							dcount++;
						else
							tcount++;
						if (hpsm.decoy)
							dcount--;
						else
							tcount--;
					}
				}
			}
		}
		ArrayList<PSM_2> psm = new ArrayList<PSM_2>();
		Iterator<String> it = hashpsm.keySet().iterator();
		while (it.hasNext())			
			psm.add(hashpsm.get(it.next()));
		System.out.println(tcount+"\t"+dcount+"\t"+((double)tcount/dcount));
		Collections.sort(psm, new PSMCompare());
		// Reversing the ascending sort puts the worst e-value first, so the loop below trims from
		// the weak end.
		Collections.reverse(psm);
		in.close();
		int point=-1;
		double noweval=-1;
		// Rows that share an e-value are dropped together, and the ratio is tested only at each
		// new value. For example, take 5(D), 5(D), 2(T) with d=2 and t=1. At 5 the ratio 2 fails
		// and d falls to 1. The tie drops d to 0. At 2 the ratio 0 passes, so point is 2.
		for(int i=0;i<psm.size();i++){			
			if(noweval==psm.get(i).evalue){
				if(psm.get(i).decoy)
					dcount--;
				else
					tcount--;
			}
			else{
				noweval = psm.get(i).evalue;
				if((double)dcount/tcount<=FDR){
					point=i;
					break;
				}
				else{
					if(psm.get(i).decoy)
						dcount--;
					else
						tcount--;
				}
			}
		}
		tcount=0;
		if(point!=-1){
			// Runs from the best e-value back to point inclusive, writing targets only, and tcount
			// now counts the rows written.
			for(int i=(psm.size()-1);i>=point;i--){
				if(psm.get(i).decoy==false){
					output.println(psm.get(i).str);
					tcount++;
				}
			}
		}
		else
			System.out.println("Not identify");
		output.close();
		System.out.println(tcount);	
	}
}
