package circle.game.bb;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import circle.game.gameboard.GameBoardTwoPlayer;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameBoardTwoPlayer board = new GameBoardTwoPlayer(this);

		// keep the pieces and the selection ring inside the view, below the score
		board.marginX = 40;
		board.marginY = 90;
		// The board spans the screen less 40 pixels each side, so a 1080-pixel-wide screen gives
		// rectWidth 1000.
		board.rectWidth = metrics.widthPixels - 2 * board.marginX;
		board.rectHeight = metrics.heightPixels - board.marginY - 60;

		setContentView(board);
	}
}
