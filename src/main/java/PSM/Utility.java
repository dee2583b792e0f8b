/*
 * Maps a row to a bin: round((0.5 - col18/(col18+col19)) * 1000) + 150, so equal values give 150.
 */
package PSM;

public class Utility {

	public static Integer returnIndex(String line){
		String[] testList = line.split("\t");
		double target = Double.parseDouble(testList[18]);
		double decoy = Double.parseDouble(testList[19]);
		int index = (int) Math.round((0.5-(target/(target+decoy)))*1000);
		return index + 150;
	}
}
