/*
 * Tests the command-line PSM jobs by writing small Comet-style tab files into a temporary folder,
 * calling each job's main method on them and comparing the files they write. The row and write
 * helpers build every input: two header lines, then 18-column rows. The last test sorts PSM_2
 * objects directly and checks both orderings put the largest value first.
 */
package PSM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PSMJobsTest {

	/**
	 * Every expected output begins with these two header lines, so the tests expect the jobs to
	 * copy them through unchanged.
	 */
	static final String H1 = "CometVersion 2019.01 rev. 5\tsample.mzML";
	static final String H2 = "scan\tnum\tcharge\texp_neutral_mass";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A Comet result row, columns 0 to 17: scan, rank, charge 2, mass, e-value, peptide, proteins. */
	static String row(String scan, int rank, String mass, String evalue, String pept, String proteins) {
		// Unset columns stay "0" and column 6 is always "1.5", so rows differ only in the given
		// fields and the charge is always 2.
		String[] c = new String[18];
		Arrays.fill(c, "0");
		c[0] = scan;
		c[1] = Integer.toString(rank);
		c[2] = "2";
		c[3] = mass;
		c[5] = evalue;
		c[6] = "1.5";
		c[11] = pept;
		c[15] = proteins;
		return String.join("\t", c);
	}

	/**
	 * The file is created under the rule's folder, which JUnit deletes after each test, so tests
	 * can reuse names like in.txt.
	 */
	File write(String name, String... rows) throws IOException {
		File f = new File(tmp.getRoot(), name);
		List<String> lines = new ArrayList<String>(Arrays.asList(H1, H2));
		lines.addAll(Arrays.asList(rows));
		Files.write(f.toPath(), lines);
		return f;
	}

	static List<String> read(File f) throws IOException {
		return Files.readAllLines(f.toPath());
	}

	@Test
	public void cometFDRKeepsTargetsAboveTheCutoffBestFirst() throws IOException {
		String t1 = row("1", 1, "1000.1", "1e-5", "PEPTIDEA", "PROT1");
		String mixed = row("2", 1, "1000.2", "1e-4", "PEPTIDEB", "PROT2,ABC_PROT9");
		String t3 = row("3", 1, "1000.3", "1e-3", "PEPTIDED", "PROT3");
		// Scan 3 has both a decoy row (e-value 0.2) and target t3, and six decoys with e-values
		// from 0.2 to 5 are mixed in. The rank-2 row for scan 7 and the short peptide for scan 8
		// carry the best e-values, yet the test expects both to be dropped.
		File in = write("in.txt", t1, mixed,
				row("3", 1, "1000.3", "0.2", "PEPTIDEC", "ABC_P3"), t3,
				row("5", 1, "1000.5", "5", "PEPTIDEE", "PROT5"),
				row("10", 1, "1001", "4", "PEPTIDEF", "ABC_D1"),
				row("11", 1, "1002", "3", "PEPTIDEF", "ABC_D2"),
				row("12", 1, "1003", "2", "PEPTIDEF", "ABC_D3"),
				row("13", 1, "1004", "1", "PEPTIDEF", "ABC_D4"),
				row("14", 1, "1005", "0.5", "PEPTIDEF", "ABC_D5"),
				row("7", 2, "1007", "1e-6", "PEPTIDEG", "PROT7"),
				row("8", 1, "1008", "1e-7", "PEPT", "PROT8"));
		File out = new File(tmp.getRoot(), "out.txt");
		CometFDR_new.main(new String[] { in.getPath(), out.getPath() });
		// The kept rows come out in rising e-value order, 1e-5, 1e-4 and then 1e-3, and a row
		// listing one target protein among decoys counts as a target.
		assertEquals(Arrays.asList(H1, H2, t1, mixed, t3), read(out));
	}

	@Test
	public void cometFDRWithDecoysOnlyIdentifiesNothing() throws IOException {
		File in = write("in.txt", row("1", 1, "1000", "0.1", "PEPTIDEA", "ABC_P1"),
				row("2", 1, "1001", "0.2", "PEPTIDEB", "ABC_P2,ABC_P3"));
		File out = new File(tmp.getRoot(), "out.txt");
		// Standard output is captured so the test can check the job's message, and the finally
		// block restores it even if main throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CometFDR_new.main(new String[] { in.getPath(), out.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Not identify"));
		assertEquals(Arrays.asList(H1, H2), read(out));
	}

	@Test
	public void rankedFDRWritesOneOutputPerReplicateAndRank() throws IOException {
		List<String> rank2Targets = new ArrayList<String>();
		for (int type = 1; type < 4; type++) {
			String target2 = row("a" + type, 2, "1000", "1e-3", "PEPTIDEB" + type, "PROT2");
			rank2Targets.add(target2);
			// Replicates 1 to 3 each get a rank-1 target, a rank-2 target and a rank-2 decoy.
			write("HEK." + type + ".reName.txt", row("a" + type, 1, "1000", "1e-5", "PEPTIDEA", "PROT1"),
					target2, row("b" + type, 2, "1001", "0.5", "PEPTIDEC", "ABC_P"));
		}
		String prefix = new File(tmp.getRoot(), "HEK.").getPath();
		rankedFDR.main(new String[] { prefix });
		for (int type = 1; type < 4; type++)
			for (int rank = 1; rank < 6; rank++)
				assertTrue(new File(prefix + type + ".reName.100%." + rank + ".txt").isFile());
		// The file for replicate 2 at rank 2 holds only that replicate's rank-2 target.
		assertEquals(Arrays.asList(H1, H2, rank2Targets.get(1)), read(new File(prefix + "2.reName.100%.2.txt")));
	}

	@Test
	public void removeDuplicationKeepsBestRowPerKeySortedByEvalue() throws IOException {
		File in = write("in.txt", row("7", 1, "1500.2", "0.01", "PEPTIDEA", "PROT1"),
				row("7", 1, "1500.7", "0.001", "PEPTIDEB", "PROT1"),
				row("8", 1, "900.5", "0.005", "PEPTIDEC", "PROT2"),
				row("9", 2, "800", "1e-9", "PEPTIDED", "PROT3"),
				row("10", 1, "700", "1e-8", "PEP", "PROT4"));
		File out = new File(tmp.getRoot(), "out.txt");
		removeDuplicationAndSort.main(new String[] { in.getPath(), out.getPath() });
		// The expected key "7.2.1500" is scan 7, charge 2 and mass 1500.7 cut to 1500. Of the two
		// scan-7 rows, only the one with e-value 0.001 is kept, and the rank-2 row and the "PEP"
		// row are expected to disappear.
		assertEquals(Arrays.asList(H1, H2, row("7.2.1500", 1, "1500.7", "0.001", "PEPTIDEB", "PROT1"),
				row("8.2.900", 1, "900.5", "0.005", "PEPTIDEC", "PROT2")), read(out));
	}

	@Test
	public void distributionCountsRowsIntoTargetShareBins() throws IOException {
		String r = row("1", 1, "1000", "0.1", "PEPTIDEA", "PROT1");
		// Each row gets two extra columns, 18 and 19, holding the pair the job bins.
		File in = write("in.txt", r + "\t40\t60", r + "\t50\t50", r + "\t50\t50");
		File out = new File(tmp.getRoot(), "dist.txt");
		targetDecoyUniqueCandidatePeptideDistribution.main(new String[] { in.getPath(), out.getPath() });
		List<String> dist = read(out);
		// The file has 301 bins in steps of 0.001 from -0.15, so bin 150 is 0.0 and bin 250 is
		// 0.1. The two 50/50 rows land in 0.0 and the 40/60 row in 0.1.
		assertEquals(301, dist.size());
		assertEquals("-0.15 0", dist.get(0));
		assertEquals("0.0 2", dist.get(150));
		assertEquals("0.1 1", dist.get(250));
	}

	@Test
	public void psmOrderingsPutTheLargestFirst() {
		List<PSM_2> byScore = new ArrayList<PSM_2>(
				Arrays.asList(new PSM_2(0.3, true), new PSM_2(0.9, false), new PSM_2(0.5, true)));
		Collections.sort(byScore);
		assertEquals(0.9, byScore.get(0).score, 0);
		assertEquals(0.3, byScore.get(2).score, 0);

		List<PSM_2> byStpept = new ArrayList<PSM_2>();
		for (String s : new String[] { "2.5", "10", "7" }) {
			PSM_2 p = new PSM_2();
			p.stpept = s;
			byStpept.add(p);
		}
		// Getting "10" ahead of "7" and "2.5" shows the comparator compares stpept as a number,
		// because descending string order would put "7" first.
		Collections.sort(byStpept, new PSM_2.CompareXCorr());
		assertEquals("10", byStpept.get(0).stpept);
		assertEquals("2.5", byStpept.get(2).stpept);
	}
}
