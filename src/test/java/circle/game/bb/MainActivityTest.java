/*
 * Launches MainActivity under Robolectric, plays both sides by tapping, and checks what the board
 * drew. The shadow holder gives the board a bitmap canvas of the view's size on each lockCanvas,
 * and the tests read circles and text back from the latest one. A separate GameAI with the board's
 * geometry supplies the point centres, so taps and drawn circles map to "rc" points. The helpers
 * keep move sequences valid whichever side the board lets start.
 */
package circle.game.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import circle.game.ai.GameAI;
import circle.game.gameboard.GameBoardTwoPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowBoardSurface.class)
public class MainActivityTest {

	/** Test stand-in for the window system: a surface of the view's size to draw on. */
	@Implements(SurfaceView.class)
	public static class ShadowBoardSurface extends ShadowSurfaceView {
		@RealObject
		private SurfaceView view;
		private Canvas canvas;
		/**
		 * Each lock replaces the kept canvas, so drawn() only sees the most recent frame.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return canvas = new Canvas(Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.ARGB_8888));
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private static final String START = "T02 G30 G32 G34";

	private GameBoardTwoPlayer board;
	private final GameAI points = new GameAI(null);
	private boolean greenStarts;

	@Before
	public void start() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the content view is the board, or this cast fails
		board = (GameBoardTwoPlayer) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceHolder holder = board.getHolder();
		// Calls surfaceCreated on each callback the board registered, standing in for the window
		// system creating the surface.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder)
				.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Green is the tiger's colour, as pieces() reads it, so greenStarts means the tiger has
		// the first turn.
		greenStarts = ShadowToast.showedToast("Green color's turn");
		assertTrue(greenStarts || ShadowToast.showedToast("Blue color's turn"));

		// Copying the board's margins and size makes these centres match the points the board
		// draws.
		points.marginX = board.marginX;
		points.marginY = board.marginY;
		points.rectWidth = board.rectWidth;
		points.rectHeight = board.rectHeight;
		points.initCirclePositionAndStatusArray();
	}

	private ShadowCanvas drawn() {
		ShadowBoardSurface surface = Shadow.extract(board);
		return Shadow.extract(surface.canvas);
	}

	/** The pieces on the last drawn board, T for the tiger and G for a goat, and the selection ring. */
	private String pieces() {
		ShadowCanvas drawn = drawn();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
			// A radius of 30 marks the selection ring, a green fill the tiger and any other colour
			// a goat, listed in drawing order.
			int[] at = points.getTouchedArrayLocation((int) circle.centerX, (int) circle.centerY);
			s.append(circle.radius == 30 ? " ring" : circle.paint.getColor() == Color.GREEN ? " T" : " G")
					.append(at[0]).append(at[1]);
		}
		return s.toString().trim();
	}

	private String score() {
		ShadowCanvas drawn = drawn();
		// The score is drawn as two text pieces, which together read, for example, "Remaining: 3".
		return drawn.getDrawnTextEvent(0).text + drawn.getDrawnTextEvent(1).text;
	}

	private void tap(String point) {
		int row = point.charAt(0) - '0', col = point.charAt(1) - '0';
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				points.circlePositionX[row][col], points.circlePositionY[row][col], 0));
	}

	/** Each move is "rcRC": a tap on the piece at rc, then one on the point RC. */
	private void play(String... moves) {
		for (String move : moves) {
			tap(move.substring(0, 2));
			tap(move.substring(2));
		}
	}

	/** Has the tiger take its first step when it starts, so that the goats move next either way. */
	private String tigerStart() {
		// When blue starts, the goats already move first, so the tiger stays at 02; otherwise it
		// steps from 02 to 12.
		if (!greenStarts) {
			return "02";
		}
		play("0212");
		return "12";
	}

	@Test
	public void launchShowsTheBoardWithTheTigerAtTheApexAndThreeGoats() {
		assertEquals(START, pieces());
		assertEquals("Remaining: 3", score());
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 5; col++) {
				int x = points.circlePositionX[row][col], y = points.circlePositionY[row][col];
				// Cells without a point stay at 0,0 and are skipped; each real point must keep its
				// 30-pixel radius inside the view and below the 40-pixel score area.
				if (x != 0 || y != 0) {
					assertTrue(x >= 30 && x + 30 <= board.getWidth());
					assertTrue(y >= 40 + 30 && y + 30 <= board.getHeight());
				}
			}
		}
	}

	@Test
	public void sidesTakeTurnsToSelectAndMoveAlongALine() {
		String mine = greenStarts ? "0212" : "3222";
		String theirs = greenStarts ? "3222" : "0212";

		// The side without the turn moves first and must change nothing.
		play(theirs);
		assertEquals(START, pieces());

		tap(mine.substring(0, 2));
		assertEquals(START + " ring" + mine.substring(0, 2), pieces());
		// 20 is not one step from either selected piece, so this tap drops the selection without a
		// move.
		tap("20");
		assertEquals(START, pieces());

		play(mine, theirs);
		assertEquals("T12 G22 G30 G34", pieces());

		// a tap on another of one's own pieces moves nothing and keeps the turn
		if (greenStarts) {
			// With green starting, the tiger has the turn here, so it steps from 12 to 13 to pass
			// the turn to the goats.
			play("1213");
		}
		play("3022", "3432");
		assertEquals((greenStarts ? "T13" : "T12") + " G22 G30 G32", pieces());
	}

	@Test
	public void theTigerTakesGoatsUntilTheLastThenTheBoardStartsOver() {
		String tiger = tigerStart();
		// The tiger takes the goat at 22 by jumping from 24 to 20, and later from 20 to 24; its
		// other moves only spend turns.
		play("3222", tiger + "13", "3032", "1324", "3230", "2420");
		assertEquals("T20 G30 G34", pieces());
		assertEquals("Remaining: 2", score());

		play("3032", "2011", "3222", "1120", "3432", "2024");
		assertEquals("T24 G32", pieces());
		assertEquals("Remaining: 1", score());

		play("3222", "2420");
		assertTrue(ShadowToast.showedToast("All Goat Killed"));
		assertTrue(ShadowToast.showedToast("Gameboard Reset"));
		assertEquals(START, pieces());
		assertEquals("Remaining: 3", score());
	}

	@Test
	public void goatsTrapTheTigerThenTheBoardStartsOver() {
		String tiger = tigerStart();
		play("3222", tiger + "13", "2220", "1324", "3032", "2422", "3230", "2232");
		assertEquals("G20 G30 T32 G34", pieces());

		// Filling 22 leaves the tiger at 32 with no step and no jump.
		play("2022");
		assertTrue(ShadowToast.showedToast("Tiger Caught"));
		assertTrue(ShadowToast.showedToast("Gameboard Reset"));
		assertEquals(START, pieces());
	}
}
