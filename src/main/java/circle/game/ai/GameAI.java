/*
 * Holds the board state for a jump-capture game on a 4×5 grid, of which only ten cells are board
 * points. It maps each point to screen coordinates, records which marker sits there, and judges
 * moves, captures and the caught condition. The four layout fields must be set, and
 * initCirclePositionAndStatusArray called, before any other method is used. Move and capture rules
 * are string tables of two-digit row-column keys. movePlayer and isBeatable write
 * playerLocationStatus, which the view reads to draw and to switch turns.
 */
package circle.game.ai;

import android.content.Context;

public class GameAI {

	/**
	 * Distinct cell markers: MY_PLAYER for each of the three pieces that remainingGoat counts,
	 * OPP_PLAYER for the single opposing piece, NOT_PLAYER for an empty cell.
	 */
	private static final int MY_PLAYER = 222;
	private static final int OPP_PLAYER = 111;
	private static final int NOT_PLAYER = 333;

	public int remainingGoat = 3;
	public int rectWidth;
	public int rectHeight;
	public int marginX;
	public int marginY;

	public int[][] circlePositionX;
	public int[][] circlePositionY;
	public int[][] playerLocationStatus;

	Context context;

	public GameAI(Context context) {
		circlePositionX = new int[4][5];
		circlePositionY = new int[4][5];
		playerLocationStatus = new int[4][5];
		this.context = context;
	}

	public void initCirclePositionAndStatusArray() {
		// Example: width 400, height 600 and margins 40 and 100 give a triangle height of 420 and
		// an apex at (240,100). The middle row sits at y 310 with x 140, 240 and 340, row 2 at y
		// 520, and the bottom row at y 700.
		int tringleHeight = (int) (rectHeight * 0.7);

		circlePositionX[0][2] = marginX + rectWidth / 2;
		circlePositionY[0][2] = marginY;

		circlePositionX[1][1] = marginX + rectWidth / 4;
		circlePositionY[1][1] = marginY + tringleHeight / 2;
		circlePositionX[1][2] = marginX + rectWidth / 2;
		circlePositionY[1][2] = marginY + tringleHeight / 2;
		circlePositionX[1][3] = marginX + rectWidth * 3 / 4;
		circlePositionY[1][3] = marginY + tringleHeight / 2;

		circlePositionX[2][0] = marginX;
		circlePositionY[2][0] = marginY + tringleHeight;
		circlePositionX[2][2] = marginX + rectWidth / 2;
		circlePositionY[2][2] = marginY + tringleHeight;
		circlePositionX[2][4] = marginX + rectWidth;
		circlePositionY[2][4] = marginY + tringleHeight;

		circlePositionX[3][0] = marginX;
		circlePositionY[3][0] = marginY + rectHeight;
		circlePositionX[3][2] = marginX + rectWidth / 2;
		circlePositionY[3][2] = marginY + rectHeight;
		circlePositionX[3][4] = marginX + rectWidth;
		circlePositionY[3][4] = marginY + rectHeight;

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				playerLocationStatus[i][j] = NOT_PLAYER;
			}
		}

		playerLocationStatus[0][2] = OPP_PLAYER;
		playerLocationStatus[3][0] = MY_PLAYER;
		playerLocationStatus[3][2] = MY_PLAYER;
		playerLocationStatus[3][4] = MY_PLAYER;

		remainingGoat = 3;
	}

	public int[] getTouchedArrayLocation(int x, int y) {
		int diffX, diffY;
		int yDif_min = 0x8000;
		int xDif_min = 0x8000;

		int nearestRow = 0;
		int nearestCol = 0;
		int location[] = new int[2];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {

				diffX = Math.abs(circlePositionX[i][j] - x);
				diffY = Math.abs(circlePositionY[i][j] - y);

				// A point replaces the best only when neither its x nor its y distance exceeds the
				// best so far. The >= lets a later point win ties, and unused cells, left at
				// coordinate 0, are scanned too.
				if (xDif_min >= diffX && yDif_min >= diffY) {
					xDif_min = diffX;
					yDif_min = diffY;
					nearestRow = i;
					nearestCol = j;
				}
			}
		}

		location[0] = nearestRow;
		location[1] = nearestCol;
		return location;
	}

	public boolean isPlayerNotExist(int row, int col) {
		boolean notExist = false;
		if (playerLocationStatus[row][col] == NOT_PLAYER) {
			notExist = true;
		}

		return notExist;
	}

	public boolean isMovePossible(int selectRow, int selectCol, int moveRow,
			int moveCol) {
		// Builds a key such as "0211" for a move from (0,2) to (1,1); every index is one digit, so
		// the key is always four characters.
		String checkedString = "" + selectRow + selectCol + moveRow
				+ moveCol;

		boolean movePossible = false;

		String[] validMovingPath = { "0211", "0212", "0213", "1102", "1112",
				"1120", "1202", "1211", "1213", "1302", "1312", "1324",
				"2011", "2022", "2220", "2224", "2232", "2413", "2422",
				"3032", "3230", "3234", "3222", "3432" };

		for (int i = 0; i < validMovingPath.length; i++) {
			if (validMovingPath[i].equals(checkedString)) {
				movePossible = true;
			}
		}

		return movePossible;

	}

	public boolean isMe(String location) {
		boolean flag = false;
		int row = Integer.parseInt("" + location.charAt(0));
		int col = Integer.parseInt("" + location.charAt(1));
		if (playerLocationStatus[row][col] == MY_PLAYER) {
			flag = true;
		}

		return flag;
	}

	public boolean isBeatable(int selectRow, int selectCol, int moveRow,
			int moveCol) {
		boolean beatable = false;

		String from_where = "" + selectRow + selectCol + moveRow + moveCol;

		String checkingString, srcDest, beatingPlayer;
		int beatPositionX, beatPositionY;

		// Each entry gives source and destination, then the jumped point: "0220-11" jumps from
		// (0,2) to (2,0) over (1,1).
		String[] validBeatPosition = { "0220-11", "2002-11", "0224-13",
				"2402-13", "1113-12", "1311-12", "2024-22", "2420-22",
				"3034-32", "3430-32" };

		for (int i = 0; i < validBeatPosition.length; i++) {

			checkingString = validBeatPosition[i];
			srcDest = checkingString.split("-")[0];
			beatingPlayer = checkingString.split("-")[1];

			// A capture needs the listed path, a MY_PLAYER piece on the jumped point, the
			// OPP_PLAYER piece at the source and an empty destination.
			if (srcDest.equals(from_where) && isMe(beatingPlayer)
					&& playerLocationStatus[selectRow][selectCol] == OPP_PLAYER
					&& isPlayerNotExist(moveRow, moveCol)) {

				beatPositionX = Integer.parseInt("" + beatingPlayer.charAt(0));
				beatPositionY = Integer.parseInt("" + beatingPlayer.charAt(1));

				movePlayer(selectRow, selectCol, moveRow, moveCol);
				playerLocationStatus[beatPositionX][beatPositionY] = NOT_PLAYER;

				remainingGoat = remainingGoat - 1;
				beatable = true;

			}
		}

		return beatable;
	}

	public int getRemainingGoat() {
		return remainingGoat;
	}

	public boolean isTigerCaught() {
		boolean caught = false;

		// The key is the OPP_PLAYER point, a dash, then all MY_PLAYER points. A piece at (1,2)
		// with pieces at (0,2), (1,1) and (1,3) gives "12-021113".
		String[] validCaughtPosition = { "12-021113", "22-202432",
				"32-223034" };

		String tigerLoc = "";
		String goatLoc = "-";
		String location;

		// Row-major scanning lists MY_PLAYER points in sorted order, so a key matches only when
		// exactly those three points are occupied.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {

				if (playerLocationStatus[i][j] == OPP_PLAYER) {
					tigerLoc = "" + i + j;
				}
				if (playerLocationStatus[i][j] == MY_PLAYER) {
					goatLoc = goatLoc + i + j;
				}
			}
		}
		location = tigerLoc + goatLoc;

		for (int i = 0; i <= 2; i++) {
			if (validCaughtPosition[i].equals(location)) {
				caught = true;
			}
		}

		// The OPP_PLAYER piece in a bottom corner, with MY_PLAYER on both other bottom points,
		// also counts, whatever else is on the board.
		if ((playerLocationStatus[3][0] == OPP_PLAYER
				&& playerLocationStatus[3][2] == MY_PLAYER && playerLocationStatus[3][4] == MY_PLAYER)
				|| (playerLocationStatus[3][0] == MY_PLAYER
						&& playerLocationStatus[3][2] == MY_PLAYER && playerLocationStatus[3][4] == OPP_PLAYER)) {
			caught = true;
		}

		return caught;
	}

	/**
	 * No rule check is made here. Reading the marker before clearing the source keeps the piece in
	 * place when source and destination are the same cell.
	 */
	public void movePlayer(int fromX, int fromY, int toX, int toY) {

		int whichPlayer = playerLocationStatus[fromX][fromY];
		playerLocationStatus[fromX][fromY] = NOT_PLAYER;
		playerLocationStatus[toX][toY] = whichPlayer;
	}

}
