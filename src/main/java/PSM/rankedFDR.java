/*
 * Runs the same best-row-per-key decoy cutoff for three input files and five ranks each, making
 * fifteen outputs. For each pair it re-reads path+type+".reName.txt", keeps rows of that rank, and
 * trims the worst e-values until decoys per target is at most 1.00. It writes the remaining target
 * rows to a file named after the type and rank. Each pass opens and closes its own reader and
 * writer and starts from fresh counts.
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

public class rankedFDR {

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
		String path = args[0];
		
		// Both loops run with upper bounds excluded, so type takes 1 to 3 and rank takes 1 to 5.
		for(int type=1;type<4;type++){
			for(int rank=1;rank<6;rank++){
				String inputFile  = path+type+".reName.txt";
				String outputFile = path+type+".reName.100%."+rank+".txt";
				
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
					// Unlike the single-file version, the rank filter follows the loop, so rank 3
					// keeps only rows whose column 1 is 3.
					if (Integer.parseInt(tmp[1]) == rank && tmp[11].length() >= 6) {
						PSM_2 tpsm = new PSM_2();
						tpsm.str = line;
						// The stored rank is set to 1 whatever rank is being filtered.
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
						// Decoy status needs every listed protein to carry the prefix; a mix of
						// decoy and target proteins counts as target.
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
							// A replacement moves one count from the old row's class to the new
							// row's, keeping dcount and tcount equal to the map's contents.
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
				// After reversal index 0 holds the largest e-value, which is the first row
				// dropped.
				Collections.reverse(psm);
				in.close();
				int point=-1;
				double noweval=-1;
				// The ratio is checked only when the e-value changes, so a tied group is removed
				// as a whole before the next test.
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
					// Writes from the smallest e-value up to the cutoff index, so the output is
					// ordered best first.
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
		System.out.println("END 3 replicate");
	}
}
