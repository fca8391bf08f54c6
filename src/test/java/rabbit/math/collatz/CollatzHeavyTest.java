package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/** The heavy collatz programs: their first lines, or a smaller input. */
public class CollatzHeavyTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void multip11() throws Exception {
		// Only the first two lines are checked, so the run may end by itself or be stopped.
		assertTrue(TestUtil.runMain(tmp.getRoot(), 2000, Multip11.class, "5")
			.startsWith("2 Zeros 1 Ones 2 (101) (12)\n3 Zeros 0 Ones 4 (1111) (120)\n"));
	}

	@Test public void multip11Puls() throws Exception {
		assertTrue(TestUtil.runMain(tmp.getRoot(), 2000, Multip11Puls.class, "5")
			.startsWith("2 Zeros 1 Ones 2 (101) (12)\n3 Zeros 4 Ones 1 (10000) (121)\n"));
	}

	/** GenGraph's main on a small _maxNumber (11003: 12 rows of 1000, so two pages, 10 rows on the first). */
	public static class SmallGenGraph {
		public static void main(String[] args) {
			GenGraph g = new GenGraph();
			g._maxNumber = 11003;
			g.execute();
		}
	}

	@Test public void genGraphPages() throws Exception {
		// GenGraph writes its pages under dest in the working directory.
		assertTrue(TestUtil.runMain(tmp.getRoot(), 60000, SmallGenGraph.class).endsWith("[exit 0]\n"));
		BufferedImage p1 = ImageIO.read(new File(tmp.getRoot(), "dest/normal001.png"));
		assertEquals(0xc0c0c0, p1.getRGB(13, 700) & 0xffffff);	// 1005 (a multiple of 3) at the left of row 2
		assertEquals(0, p1.getRGB(7, 5000) & 0xffffff);			// the left edge of row 10, the page's last
		assertEquals(0xffffff, p1.getRGB(7, 5050) & 0xffffff);	// and no row 11 below it
		BufferedImage p2 = ImageIO.read(new File(tmp.getRoot(), "dest/normal002.png"));	// the last page
		assertEquals(0, p2.getRGB(500, 7) & 0xffffff);			// top edge of the frame, below the margin
	}

	@Test public void findNumberStarts() throws Exception {
		// FindNumber must print nothing in 1.5 s, not even an error for the comma in 1,234.
		assertEquals("[stopped]\n", TestUtil.runMain(tmp.getRoot(), 1500, FindNumber.class, "1,234"));
	}
}
