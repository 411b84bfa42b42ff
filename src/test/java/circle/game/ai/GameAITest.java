/*
 * Checks the GameAI rules on a fixed 240 by 320 board: which steps follow the lines, when a jump
 * takes a goat, when the tiger counts as caught, and how a tap maps to a point. Each test
 * overwrites the layout with place, naming points by their row digit then their column digit.
 */
package circle.game.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class GameAITest {

	private final GameAI ai = new GameAI(null);
	private int tiger, goat, empty;

	@Before
	public void newBoard() {
		ai.marginX = 40;
		ai.marginY = 90;
		ai.rectWidth = 240;
		ai.rectHeight = 320;
		ai.initCirclePositionAndStatusArray();
		// The piece codes are read from the starting layout instead of being written as constants:
		// the tiger starts at 02, a goat at 30, and 11 starts empty.
		tiger = ai.playerLocationStatus[0][2];
		goat = ai.playerLocationStatus[3][0];
		empty = ai.playerLocationStatus[1][1];
	}

	/** Puts the tiger at the first point and goats at the others, each as "rc". */
	private void place(String tigerAt, String... goatsAt) {
		for (int[] row : ai.playerLocationStatus) {
			Arrays.fill(row, empty);
		}
		ai.playerLocationStatus[tigerAt.charAt(0) - '0'][tigerAt.charAt(1) - '0'] = tiger;
		for (String at : goatsAt) {
			ai.playerLocationStatus[at.charAt(0) - '0'][at.charAt(1) - '0'] = goat;
		}
	}

	@Test
	public void movesGoOnlyAlongTheBoardLines() {
		assertTrue(ai.isMovePossible(0, 2, 1, 1));
		assertFalse(ai.isMovePossible(1, 2, 2, 2));
	}

	@Test
	public void onlyTheTigerJumpsAGoatAndOnlyIntoAnEmptyPoint() {
		place("02", "11", "20");
		// 20 is already taken, and 24 is not beyond the goat at 11, so neither jump happens.
		assertFalse(ai.isBeatable(0, 2, 2, 0));
		assertFalse(ai.isBeatable(0, 2, 2, 4));
		// The remaining count does not follow place: it starts at 3 here and drops only when a
		// capture succeeds.
		assertEquals(3, ai.getRemainingGoat());

		place("02", "11");
		assertTrue(ai.isBeatable(0, 2, 2, 0));
		assertEquals(tiger, ai.playerLocationStatus[2][0]);
		assertTrue(ai.isPlayerNotExist(0, 2));
		assertTrue(ai.isPlayerNotExist(1, 1));
		assertEquals(2, ai.getRemainingGoat());

		place("02", "30", "32");
		// A goat may not jump, so the goat at 32 stays where it was.
		assertFalse(ai.isBeatable(3, 0, 3, 4));
		assertEquals(goat, ai.playerLocationStatus[3][2]);
		assertEquals(2, ai.getRemainingGoat());
	}

	@Test
	public void theTigerIsCaughtOnlyWhenItCannotMove() {
		// Each entry is the tiger's point followed by goats that block every step and jump from
		// it.
		String[][] trapped = { { "12", "02", "11", "13" }, { "22", "20", "24", "32" },
				{ "32", "22", "30", "34" }, { "30", "32", "34" }, { "34", "30", "32" } };
		for (String[] position : trapped) {
			place(position[0], Arrays.copyOfRange(position, 1, position.length));
			assertTrue(String.join(" ", position), ai.isTigerCaught());
		}
		place("32", "30", "34");
		assertFalse(ai.isTigerCaught());
	}

	@Test
	public void aTapOnAPointFindsThatPoint() {
		for (String point : new String[] { "02", "11", "12", "13", "20", "22", "24", "30", "32", "34" }) {
			int row = point.charAt(0) - '0', col = point.charAt(1) - '0';
			assertArrayEquals(point, new int[] { row, col }, ai.getTouchedArrayLocation(
					ai.circlePositionX[row][col], ai.circlePositionY[row][col]));
		}
	}
}
