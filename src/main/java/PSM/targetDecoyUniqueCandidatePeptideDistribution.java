package PSM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class targetDecoyUniqueCandidatePeptideDistribution {
	/**
	 * Builds a histogram of the bin index from Utility.returnIndex over every data row and writes
	 * one "x count" line for each bin from 0 to 300.
	 */
	public static void main(String args[]) throws IOException {
		String inputCometResult = args[0];
		String outputCometResult = args[1];
		PrintWriter distribution = new PrintWriter(
				new BufferedWriter(new FileWriter(outputCometResult)));

		BufferedReader psmList = new BufferedReader(new FileReader(inputCometResult));
		String line;
		int testIndex;
		HashMap<Integer, Integer> listMap = new HashMap<Integer, Integer>();

		while ((line = psmList.readLine()) != null) {

			// Lines starting with "C" or "s" are skipped and never parsed.
			if (!line.startsWith("C") && !line.startsWith("s")) {
				testIndex = Utility.returnIndex(line);
				if (listMap.get(testIndex) != null)						
					listMap.put(testIndex, listMap.get(testIndex) + 1);
				else						
					listMap.put(testIndex, 1);

			}
		}
		// Only bins 0 to 300 are written, so rows that fall outside them are counted but never
		// printed. x undoes the offset, so bin 50 prints -0.1.
		for(int i=0;i<=300;i++){
			if(listMap.get(i)==null)
				distribution.println(((i-150)/1000.0)+" "+0);
			else
				distribution.println(((i-150)/1000.0)+" "+listMap.get(i));
		}
		System.out.println("END");
		psmList.close();
		distribution.close();
	}
}
