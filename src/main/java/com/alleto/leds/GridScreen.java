/*
 * Shows the level-selection grid and starts a level when an unlocked cell is tapped. The
 * constructor loads saved levels, sizes a five-column grid with one row per five levels, and
 * builds one LedFrame per level, greyed when the save reports it locked. Touch start and drag
 * update selectedCell through cellIndexAt, and draw uses it to show that level's best score above
 * the grid. A tap on the last hit rect toggles pause, a tap on an unlocked cell switches
 * game.screen to a GameRunState, and a tap outside the grid and every hit rect behaves like Back.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.widget.TextView;

public class GridScreen extends Screen {

	private int rows;
	private int columns;
	private int cellWidth;
	private int cellHeight;
	private int rowHeight;
    private LedFrame[] cells;
	private int gridTop;
	private int gridLeft;
	private int selectedCell = -1;
	private int buttonHeight;
	private int buttonTop;
	private int gridSpacing;

	public GridScreen(GameState2 game) {
		super(game);
        game.save.loadLevels();
        cellWidth	= LedConfig.screenWidth / 5;
        // Rows are 1.4 times the height of sprite 21, or 1.2 times on wide screens.
        cellHeight = game.gameView.sprites[21].getHeight()*14/10;
        if (LedConfig.isWideScreen) {
            cellHeight = game.gameView.sprites[21].getHeight()*12/10;
        }
        rowHeight = cellHeight;
		columns = 5;
		// Rounds up, so a partial last row still gets space: 12 levels give 2 full rows plus 1, so
		// 3 rows.
		rows = Levels.maxLevel / 5;
		if (Levels.maxLevel % 5 != 0) {
			rows++;
		}
        gridLeft	= (LedConfig.screenWidth - (columns * cellWidth))/ 2;
        buttonHeight = game.gameView.sprites[6].getHeight();
        // Vertical space left after the ad, a top band of 1.5 button heights and all rows.
        // Example: screenHeight 800, adHeight 100, buttonHeight 60, 4 rows of 120 give 800 - 100 -
        // 90 - 480 = 130, so gridTop is 90 + 43 = 133 and buttonTop is 30.
        gridSpacing = ((LedConfig.screenHeight - LedConfig.adHeight - (buttonHeight*3)/2) - (rows * rowHeight));
        gridTop = buttonHeight * 3 / 2 + gridSpacing * 1 / 3;
        buttonTop = buttonHeight / 2;
        // When the grid does not fit, the top band shrinks to one button height and the button is
        // placed at a third of the recomputed spacing.
        if (gridSpacing < 0) {
            gridSpacing = (LedConfig.screenHeight - LedConfig.adHeight - (buttonHeight)  - (rows * rowHeight));
            gridTop = buttonHeight + gridSpacing * 1/ 3;
            buttonTop = gridSpacing / 3;
        }

        cells = new LedFrame[Levels.maxLevel];
        for (int i = 0; i < Levels.maxLevel; i++) {
            boolean greyed = !game.save.isUnlocked(i);
            // Cells fill row by row: level index 7 goes to column 7 % 5 = 2 and row 7 / 5 = 1.
            cells[i] = new LedFrame(greyed, gridLeft + ((i % columns) * cellWidth), gridTop + (i/columns) * rowHeight);
        }
        this.checkRatingPrompt();
        game.background.setTargetOffset(120);
	}

	private int cellIndexAt(int x, int y) {
		// Integer division truncates toward zero, so a point left of or above the grid is checked
		// against the grid's edge, not the column or row.
		int col = (x - gridLeft) / cellWidth;
		int row = (y - gridTop)  /  cellHeight;
        int index = -1;
        if (x >= gridLeft && col < columns) {
            if (y >= gridTop) {
                index = row * columns + col;
            }
        }
		// Rows below the last level still produce an index, so it is bounded here: with 12 levels,
		// row 2 column 3 gives 13, which returns -1.
		return (index < Levels.maxLevel) ? index: -1;
	}

    @Override
    public boolean consumesBack() {
        // Returning true tells the caller Back was handled here; the exit itself is left to
        // whoever reads exitRequested.
        game.exitRequested = true;
        if (game.paused) {
            game.gameView.dirty = true;
        }
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        game.background.update(false);
        for (int i = 0; i < Levels.maxLevel; i++) {
            // Each level frame is advanced once every time the screen is shown.
            cells[i].advanceFrame();
        }
    }

    @Override
    public boolean onTouchStart(int x, int y, TouchEvent event) {
        super.onTouchStart(x,y,event);
        selectedCell = cellIndexAt(x, y);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        game.background.draw(canvas, game, game.gameView.frameCounter);
        // Hit rects are only collected while the current screen has none, so the sound button's
        // rect is registered once rather than on every frame.
        boolean collectHitRects = !game.screen.hasHitRects();
        game.gameView.sprites[6].drawCentered(canvas, LedConfig.screenWidth/2, buttonTop);
        for (int i = 0; i < Levels.maxLevel; i++) {
            float x = cells[i].posX + cellWidth / 2;
            float y = cells[i].posY + cellHeight / 2;

            cells[i].drawFrame(canvas, x, y, game.gameView.sprites);
            // Each cell is labelled with its one-based level number, centered on the cell.
            game.gameView.hud.drawCenteredSpaced(canvas, x, y, i + 1);

        }
        if (selectedCell >= 0) {
            // The best score of the cell under the finger is drawn one glyph height above the
            // grid.
            game.gameView.hud.drawCentered(canvas, LedConfig.screenWidth/2, gridTop - NumberSprite.glyphHeight, game.save.levels[selectedCell].bestScore);
        }
        game.gameView.drawSoundButton(canvas, collectHitRects, game.gameView.drawing);
        game.background.drawOverlay(canvas, game, game.gameView.frameCounter, false);
    }

    @Override
    public void onDrag(TouchEvent from, TouchEvent event, int screenWidth, int screenHeight) {
        selectedCell = cellIndexAt((int)event.x, (int)event.y);
    }

    @Override
    public boolean onTouch(int x, int y) {
        if (!inputActive) {
            return false;
        }
        // The hit rect index must be read before resetState clears the view's pause and touch
        // flags.
        int hit = super.hitTestIndex(x, y);
        game.gameView.resetState();
        // In draw, drawSoundButton is the only call that adds a hit rect for this screen, and its
        // sprite follows game.paused, so this toggles the sound button state.
        if (hit == lastHitIndex()) {
           super.togglePause();
            return true;
        }

		int cell = cellIndexAt(x, y);
		if (cell >= 0) {
            if (game.save.isUnlocked(cell)) {
                game.mode = cell;
                game.progress = null;
                // Starting a level from the grid discards any saved run, together with the
                // in-memory progress.
                GameState.deleteSave(game.activity);
                game.screen = new GameRunState(game);
            }
            // A tap on a locked cell is still consumed; it only clears the highlighted score.
            selectedCell = -1;
            return true;
        }
		// Neither a cell nor any hit rect: treated as Back.
		if (hit < 0) {
            this.consumesBack();
			return true;
		}
		return false;
	}

    public void checkRatingPrompt() {
        // Shown only while the "rated" flag is unset and level index 10 is unlocked.
        if (game.getFlag("rated")) {
            return;
        }
        if (game.save.isUnlocked(10)) {
            showRatingDialog();
        }
    }

    public void showRatingDialog() {
        // The dialog is built inside a Runnable posted to the activity's handler, which is where
        // it is shown.
        game.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(game.activity);
                // Not cancelable. Both buttons set "rated", so the prompt is never shown again; OK
                // also opens the rate page.
                builder.setCancelable(false);
                TextView textView = new TextView(game.activity);
                textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, game.activity.getResources().getDisplayMetrics()));
                textView.setText("");
                String label = game.save.getLabel();
                // A non-empty save label is put before the request, separated by a comma.
                if (label.length() > 0) {
                    textView.append(label);
                    textView.append(", ");
                }
                textView.append(game.activity.getString(R.string.pleaseRate));
                builder.setView(textView);
                builder.setTitle(R.string.app_name);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game.setFlag("rated", true);
                        game.activity.openRatePage();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game.setFlag("rated", true);
                    }
                });
                builder.show();
            }
        });
    }
}
