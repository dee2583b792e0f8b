/*
 * Rewrites each row's key as column0.column2.truncated column3 and keeps the lowest-e-value rank-1
 * row for each rewritten key. It writes those rows sorted by ascending e-value after the two
 * copied header lines, then prints how many rows were written.
 */
package PSM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class removeDuplicationAndSort {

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
		String inputFile  = args[0];
		String outputFile = args[1];
		String line;		
		BufferedReader in = new BufferedReader(new FileReader(inputFile));				
		PrintWriter output = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		HashMap<String, PSM_2> hashpsm = new HashMap<String, PSM_2>();		
		line = in.readLine();
		output.println(line);
		line = in.readLine();
		output.println(line);
		
		while ((line = in.readLine()) != null) {
			String[] tmp = line.split("\t");
			// The cast drops the fraction toward zero, so key "100", column 2 "2" and column 3
			// "1500.73" become "100.2.1500".
			int exp = (int)Double.parseDouble(tmp[3]);
			tmp[0] = tmp[0]+"."+tmp[2]+"."+Integer.toString(exp);
			// The line is rebuilt before filtering, so kept rows carry the rewritten key.
			line = String.join("\t", tmp);
			
			// Rows that are not rank 1, or whose column 11 is shorter than six characters, are
			// dropped here.
			if (Integer.parseInt(tmp[1]) == 1 && tmp[11].length() >= 6) {
				PSM_2 tpsm = new PSM_2();
				tpsm.str = line;
				tpsm.evalue = Double.parseDouble(tmp[5]);
				PSM_2 hpsm = hashpsm.get(tmp[0]);
				if (hpsm == null) {
					hashpsm.put(tmp[0], tpsm);
				} else {
					// A tie keeps the row seen first, since only a strictly lower e-value replaces
					// it.
					if (tpsm.evalue < hpsm.evalue) {
						hashpsm.put(tmp[0], tpsm);
					}
				}
			}
		}
		in.close();
		
		ArrayList<PSM_2> psm = new ArrayList<PSM_2>();
		Iterator<String> it = hashpsm.keySet().iterator();
		while (it.hasNext())			
			psm.add(hashpsm.get(it.next()));

		// Ascending order puts the best e-value first in the output.
		Collections.sort(psm, new PSMCompare());
		
		for(int i =0;i<psm.size();i++){
			output.println(psm.get(i).str);
		}
		output.close();
		System.out.println(psm.size());
	}	
}
