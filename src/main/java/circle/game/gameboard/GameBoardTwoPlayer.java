/*
 * Draws the board on a SurfaceView and runs a two-person game on one device, with GameAI holding
 * all piece positions and rules. The public layout fields must be set before the surface is
 * created, because surfaceCreated copies them into a new GameAI and draws the first frame. Each
 * finger lift goes to onTouchEvent, which alternates between selecting a piece of the side to move
 * and trying to step or jump with it. It then switches turns, checks both end conditions and
 * redraws. Every redraw locks the holder's canvas, runs onDraw and posts the result.
 */
package circle.game.gameboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import circle.game.ai.GameAI;
import circle.game.bb.R;

import java.util.Random;

public class GameBoardTwoPlayer extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final int MY_PLAYER = 222;
	private static final int OPP_PLAYER = 111;
	/**
	 * Phases of the two-tap input cycle, held in playerSelectMoveStatus.
	 */
	public static int PLAYER_SELECT = 1;
	public static int PLAYER_MOVE = 2;

	private Paint linePaint;

	private Paint scorePaint;
	private Paint textPaint;

	private Paint circleMePaint;
	private Paint circleOponentPaint;
	private Paint circleSelectedPaint;

	private SurfaceHolder holder;

	public Context context;

	private GameAI gameAI;

	public int rectWidth;
	public int rectHeight;
	public int marginX;
	public int marginY;
	public int offsetX;
	public int offsetY;

	private int circleRadius = 25;
	private int selectedCircleRadius = 30;

	public int playerSelectX;
	public int playerSelectY;

	public int playerSelectMoveStatus = PLAYER_SELECT;
	
	/**
	 * Marker of the side whose turn it is; surfaceCreated may replace it at random, and
	 * onTouchEvent swaps it after a completed move.
	 */
	private int electedPlayer = OPP_PLAYER;

	public GameBoardTwoPlayer(Context context) {
		super(context);

		holder = getHolder();
		// Registering the callback is what makes surfaceCreated run; gameAI stays null until then,
		// and every drawing and touch method uses it.
		holder.addCallback(this);

		this.context = context;
		initPaints();

		setFocusable(true);
		requestFocus();
	}

	private void initPaints() {

		linePaint = new Paint();
		linePaint.setColor(Color.CYAN);
		linePaint.setStrokeWidth(7);
		linePaint.setAntiAlias(true);

		circleMePaint = new Paint();
		circleMePaint.setColor(Color.BLUE);
		circleMePaint.setAntiAlias(true);

		circleOponentPaint = new Paint();
		circleOponentPaint.setColor(Color.GREEN);
		circleOponentPaint.setAntiAlias(true);

		circleSelectedPaint = new Paint();
		circleSelectedPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(24);
		textPaint.setAntiAlias(true);

		scorePaint = new Paint();
		scorePaint.setColor(Color.CYAN);
		scorePaint.setTextSize(40);
		scorePaint.setAntiAlias(true);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		gameAI = new GameAI(getContext());

		gameAI.marginX = marginX;
		gameAI.marginY = marginY;
		gameAI.rectWidth = rectWidth;
		gameAI.rectHeight = rectHeight;
		gameAI.initCirclePositionAndStatusArray();

		Random random = new Random();

		// The toast names the color of circleMePaint (blue) for MY_PLAYER or circleOponentPaint
		// (green) for OPP_PLAYER.
		boolean blueStarts = random.nextBoolean();
		if (blueStarts) {
			electedPlayer = MY_PLAYER;
			Toast.makeText(context, "Blue color's turn", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast
					.makeText(context, "Green color's turn", Toast.LENGTH_LONG)
					.show();
		}

		Canvas canvas = holder.lockCanvas(null);
		onDraw(canvas);
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			int x = (int) event.getX();
			int y = (int) event.getY();

			int location[] = gameAI.getTouchedArrayLocation(x, y);
			int whichPlayer = gameAI.playerLocationStatus[location[0]][location[1]];

			// First tap: only a piece of the side to move can be selected. It is then highlighted
			// and the phase advances; any other tap in this phase does nothing and draws nothing.
			if (playerSelectMoveStatus == PLAYER_SELECT && whichPlayer == electedPlayer)
			{
				if (!gameAI.isPlayerNotExist(location[0], location[1])) {
					playerSelectMoveStatus = PLAYER_MOVE;

					playerSelectX = location[0];
					playerSelectY = location[1];

					drawSelectedPlayer(playerSelectX, playerSelectY);
				}
			}
			else if (playerSelectMoveStatus == PLAYER_MOVE) {

				// The phase returns to selection before any check, so a second tap always ends the
				// selection, even when no move results.
				playerSelectMoveStatus = PLAYER_SELECT;

				// A plain step needs an empty target that is joined to the source in GameAI's path
				// table.
				boolean movementPossbility = gameAI.isPlayerNotExist(
						location[0], location[1])
						&& gameAI.isMovePossible(playerSelectX, playerSelectY,
								location[0], location[1]);

				if (movementPossbility) {
					gameAI.movePlayer(playerSelectX, playerSelectY, location[0],
							location[1]);
				}

				// A jump is tried after the step as well. It changes the board only when the
				// source still holds OPP_PLAYER and a listed jump over a MY_PLAYER piece lands on
				// an empty point.
				gameAI.isBeatable(playerSelectX, playerSelectY, location[0],
						location[1]);

				// A move happened when the target now holds a piece and the source is empty, and
				// the turn then passes to the other side. For example, OPP_PLAYER stepping from
				// (0,2) to (1,2) hands the turn to MY_PLAYER. Tapping the selected piece again
				// leaves the source occupied and keeps the turn.
				int which = gameAI.playerLocationStatus[location[0]][location[1]];

				if (which == OPP_PLAYER && gameAI.isPlayerNotExist(playerSelectX, playerSelectY)) {
					electedPlayer = MY_PLAYER;
				}else if (which == MY_PLAYER && gameAI.isPlayerNotExist(playerSelectX, playerSelectY)) {
					electedPlayer = OPP_PLAYER;
				}

				// Either end condition resets the pieces and the count but leaves electedPlayer
				// unchanged.
				if (gameAI.remainingGoat == 0) {

					gameAI.initCirclePositionAndStatusArray();
					Toast.makeText(context, "All Goat Killed", Toast.LENGTH_LONG)
							.show();
					Toast.makeText(context, "Gameboard Reset", Toast.LENGTH_SHORT)
							.show();

				}

				if (gameAI.isTigerCaught()) {

					gameAI.initCirclePositionAndStatusArray();
					Toast.makeText(context, "Tiger Caught", Toast.LENGTH_LONG)
							.show();
					Toast.makeText(context, "Gameboard Reset", Toast.LENGTH_SHORT)
							.show();
				}

				callInvalidate();
			}
		}
		return true;
	}

	/**
	 * Redraws at once through the surface holder rather than scheduling a view invalidation.
	 */
	private void callInvalidate() {
		Canvas canvas = holder.lockCanvas(null);
		onDraw(canvas);
		holder.unlockCanvasAndPost(canvas);
	}

	private void drawCircles(Canvas canvas) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				if (gameAI.playerLocationStatus[i][j] == OPP_PLAYER) {
					drawPlayer(canvas, gameAI.circlePositionX[i][j],
							gameAI.circlePositionY[i][j], circleOponentPaint);
				} else if (gameAI.playerLocationStatus[i][j] == MY_PLAYER) {
					drawPlayer(canvas, gameAI.circlePositionX[i][j],
							gameAI.circlePositionY[i][j], circleMePaint);
				}
			}
		}
	}

	private void drawPlayer(Canvas canvas, int cx, int cy, Paint paint) {
		canvas.drawCircle(cx, cy, circleRadius, paint);
	}

	/**
	 * Redraws the whole board first, then overlays a radius-30 circle at alpha 192 in the piece's
	 * color over the radius-25 piece. The highlight lasts until the next redraw.
	 */
	private void drawSelectedPlayer(int row, int col) {
		int whichPlayer = gameAI.playerLocationStatus[row][col];

		int posX = gameAI.circlePositionX[row][col];
		int posY = gameAI.circlePositionY[row][col];

		Canvas canvas = holder.lockCanvas(null);
		onDraw(canvas);

		if (whichPlayer == OPP_PLAYER) {
			circleSelectedPaint.setARGB(192, 0, 255, 0);
			canvas.drawCircle(posX, posY, selectedCircleRadius,
					circleSelectedPaint);
		} else if (whichPlayer == MY_PLAYER) {
			circleSelectedPaint.setARGB(192, 0, 0, 255);
			canvas.drawCircle(posX, posY, selectedCircleRadius,
					circleSelectedPaint);
		}

		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Uses the same formulas as GameAI.initCirclePositionAndStatusArray, so line ends and
	 * crossings fall on the point centers.
	 */
	private void drawPlayGround(Canvas canvas) {
		int tringleHeight = (int) (rectHeight * 0.7);

		// draw triangle
		canvas.drawLine(marginX + rectWidth / 2, marginY, marginX, marginY
				+ tringleHeight, linePaint);
		canvas.drawLine(marginX + rectWidth / 2, marginY, marginX
				+ rectWidth, marginY + tringleHeight, linePaint);
		canvas.drawLine(marginX, marginY + tringleHeight, marginX
				+ rectWidth, marginY + tringleHeight, linePaint);

		// draw inner middle and vertical lines
		canvas.drawLine(marginX + rectWidth / 4, marginY + tringleHeight / 2,
				marginX + rectWidth * 3 / 4, marginY + tringleHeight / 2,
				linePaint);
		canvas.drawLine(marginX + rectWidth / 2, marginY, marginX
				+ rectWidth / 2, marginY + tringleHeight / 2, linePaint);

		// draw lower lines
		canvas.drawLine(marginX, marginY + rectHeight, marginX + rectWidth,
				marginY + rectHeight, linePaint);
		canvas.drawLine(marginX + rectWidth / 2, marginY + tringleHeight,
				marginX + rectWidth / 2, marginY + rectHeight, linePaint);
	}

	public void setBackground(Canvas canvas) {

		Bitmap background = BitmapFactory.decodeResource(getResources(),
				R.drawable.background);

		// Each scale is bitmap size over view size, so dividing back gives the view size. For
		// example, an 800×1200 bitmap on a 400×600 view scales by 2 to 400×600. The image is
		// decoded and scaled on every draw.
		float scaleH = (float) background.getHeight() / getHeight();
		float scaleW = (float) background.getWidth() / getWidth();

		int newWidth = Math.round(background.getWidth() / scaleW);
		int newHeight = Math.round(background.getHeight() / scaleH);

		Bitmap scaled = Bitmap.createScaledBitmap(background, newWidth,
				newHeight, true);
		canvas.drawBitmap(scaled, 0, 0, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters, since each layer paints over the one before it: white, background, lines,
		// pieces, then the count.
		canvas.drawColor(Color.WHITE);
		setBackground(canvas);

		drawPlayGround(canvas);
		drawCircles(canvas);

		// Shows the number of MY_PLAYER pieces left, read from gameAI.
		canvas.drawText("Remaining: ", 10, 35, textPaint);
		canvas.drawText("" + gameAI.remainingGoat, 135, 40, scorePaint);
	}

}
