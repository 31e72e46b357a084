package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;

/**
 * Board logic for an 8x8 puzzle grid; cells are indexed row-major as y * 8 + x, so index 0 is
 * top-left and 63 is bottom-right.
 */
public class Game_Puzzle implements GameInterface{
	public short[] stickBlocks;
	public short[] stickBlockCorner;
	byte[] stickDir = new byte[8 * 8];
	public PuzzleBlk[] block = new PuzzleBlk[8 * 8];
	public int lastRelaseCursor;
	public int cursor;
	public int cursor_x, cursor_y;
	public int cursor_before_x, cursor_before_y;
	public int cursorTick;
	public int dragSignTick;
	/* bounding box of the board on screen */
	public int sx, sy, ex, ey;
	public int procState;
	public boolean bTouch;	

	/**
	 * Precondition: stickBlocks and stickBlockCorner hold 64 entries and stickDir starts all zero,
	 * since bits are only ever ORed in. After this runs every nonzero stickBlocks entry becomes a
	 * shape number plus one, so 0 still means "no stick".
	 */
	public void InitSetStickBlock() {
		for (int i = 0; i < (8 * 8); i++) {
			if (stickBlocks[i] == 0) {
				continue;
			}
			int x;
			int y;
			x = i % 8;
			y = i / 8;

			/* detect up, down, left, right stick */
			if (x > 0 && stickBlocks[i - 1] != 0) {
				stickDir[i] |= 0x2; // left
			}
			if (x < (8 - 1) && stickBlocks[i + 1] != 0) {
				stickDir[i] |= 0x8; // right
			}
			if (y > 0 && stickBlocks[i - 8] != 0) {
				stickDir[i] |= 0x1;// up
			}
			if (y < (8 - 1) && stickBlocks[i + 8] != 0) {
				stickDir[i] |= 0x4;// down
			}
			/* check block's corner */
			if ((stickDir[i] & 0x3) == 0x3
					&& stickBlocks[i - 8 - 1] == 0) {
				stickBlockCorner[i] |= 0x02;
			}
			if ((stickDir[i] & 0x9) == 0x9
					&& stickBlocks[i - 8 + 1] == 0) {
				stickBlockCorner[i] |= 0x80;
			}
			if ((stickDir[i] & 0x6) == 0x6
					&& stickBlocks[i + 8 - 1] == 0) {
				stickBlockCorner[i] |= 0x08;
			}
			if ((stickDir[i] & 0xc) == 0xc
					&& stickBlocks[i + 8 + 1] == 0) {
				stickBlockCorner[i] |= 0x20;
			}
		}

		/* choose the shape of each stick block */
		for (int i = 0; i < (8 * 8); i++) {
			if (stickBlocks[i] == 0) {
				continue;
			}
			// Inside each case the board-edge tests are ordered from most specific (corners) to
			// least, so a corner cell never falls into the plain-edge branch.
			switch (stickDir[i]) {
			case 0: {
				if (i == 0) {
					stickBlocks[i] = 8;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 6;
					break;
				}
				if (i == (8 * (8 - 1))) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 0;
					break;
				}
				if ((i) < 8) {
					stickBlocks[i] = 11;
					break;
				}
				if ((i) > (8 * (8 - 1))) {
					stickBlocks[i] = 9;
					break;
				}
				int col = (i) % 8;
				if (col == 0) {
					stickBlocks[i] = 14;
					break;
				} else if (col == (8 - 1)) {
					stickBlocks[i] = 12;
					break;
				}

				stickBlocks[i] = 15;
				break;
			}
			case 1: // UP
			{
				if (i == 8 * (8 - 1)) {
					stickBlocks[i] = 5;
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 8;
					break;
				}
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 6;
					break;
				}
				if ((i / 8) == (8 - 1)) {
					stickBlocks[i] = 10;
					break;
				}
				stickBlocks[i] = 11;
				break;
			}
			case 2: {
				if (i == ((8 * 8) - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i > (8 * (8 - 1))) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 7;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 8;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 13;
					break;
				}
				stickBlocks[i] = 14;
				break;
			}
			case 3: {
				/* only check left top block */
				if (i == ((8 * 8) - 1)) {
					if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 7;
					break;
				}

				if (i >= (8 * (8 - 1))) {
					stickBlocks[i] = 5;
					break;
				}

				stickBlocks[i] = 8;
				break;
			}
			case 4: // DOWN
			{
				if (i == 0) {
					stickBlocks[i] = 5;
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 2;
					break;
				}
				if (i == (8 - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 0;
					break;
				}

				if ((i / 8) == 0) {
					stickBlocks[i] = 10;
					break;
				}

				stickBlocks[i] = 9;
				break;
			}
			case 5: { // VERTICAL
				int col = (i) % 8;
				if (col == 0) {
					stickBlocks[i] = 5;
					break;
				}
				if (col == 8 - 1) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 10;
				break;
			}
			case 6:
			{
				if (i == (8 - 1)) {
					if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 5;
					break;
				}
				stickBlocks[i] = 2;
				break;
			}
			case 7:
			{
				if (i % 8 == (8 - 1)) {
					if (stickBlocks[i + 8 - 1] == 0
							&& stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 22;
					} else if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 5;
				break;
			}
			case 8: {
				if (i == 8 * (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				if (i > 8 * (8 - 1)) {
					stickBlocks[i] = 0;
					break;
				}
				if (i == 0) {
					stickBlocks[i] = 7;
					break;
				}
				if (i < 8) {
					stickBlocks[i] = 6;
					break;
				}

				if (i % 8 == 0) {
					stickBlocks[i] = 13;
					break;
				}
				stickBlocks[i] = 12;
				break;
			}
			case 9: {
				if (i == 8 * (8 - 1)) {
					if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				if (i % 8 == 0) {
					stickBlocks[i] = 7;
					break;
				}
				if (i >= 8 * (8 - 1)) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 6;
				break;
			}
			case 10: // HORIZONTAL
			{
				if (i < 8) {
					stickBlocks[i] = 7;
					break;
				}
				if (i > 8 * (8 - 1)) {
					stickBlocks[i] = 1;
					break;
				}
				stickBlocks[i] = 13;
				break;
			}
			case 11: {
				if (i >= 8 * (8 - 1)) {
					if (stickBlocks[i - 8 - 1] == 0
							&& stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 20;
					} else if (stickBlocks[i - 8 - 1] == 0) {
						stickBlocks[i] = 17;
					} else if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 7;
				break;
			}
			case 12: {
				if (i == 0) {
					if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				} else if (i % 8 == 0) {
					stickBlocks[i] = 1;
					break;
				} else if (i < 8) {
					stickBlocks[i] = 3;
					break;
				}
				stickBlocks[i] = 0;
				break;
			}
			case 13: {
				if (i % 8 == 0) {
					if (stickBlocks[i + 8 + 1] == 0
							&& stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 23;
					} else if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else if (stickBlocks[i - 8 + 1] == 0) {
						stickBlocks[i] = 16;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 3;
				break;
			}
			case 14: {
				if (i < 8) {
					if (stickBlocks[i + 8 - 1] == 0
							&& stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 21;
					} else if (stickBlocks[i + 8 - 1] == 0) {
						stickBlocks[i] = 19;
					} else if (stickBlocks[i + 8 + 1] == 0) {
						stickBlocks[i] = 18;
					} else {
						stickBlocks[i] = 4;
					}
					break;
				}
				stickBlocks[i] = 1;
				break;
			}
			case 15: { // block ++
				// Same corner bits as stickBlockCorner (0x02 up-left, 0x80 up-right, 0x08
				// down-left, 0x20 down-right), rebuilt here with row and column guards because a
				// fully enclosed cell can sit on any edge.
				int check = 0x00;
				if (i >= 8) {
					if ((i % 8) > 0
							&& stickBlocks[i - 8 - 1] == 0) {
						check |= 0x02;
					}
					if ((i % 8) < (8 - 1)
							&& stickBlocks[i - 8 + 1] == 0) {
						check |= 0x80;
					}
				}
				if (i < ((8 * 8) - 8)) {
					if ((i % 8) > 0
							&& stickBlocks[i + 8 - 1] == 0) {
						check |= 0x08;
					}
					if ((i % 8) < (8 - 1)
							&& stickBlocks[i + 8 + 1] == 0) {
						check |= 0x20;
					}
				}

				// Combinations of three or four open corners fall to default and are drawn like
				// the no-corner shape.
				switch (check) {
				case 0: {
					stickBlocks[i] = 4;
					break;
				}
				case 0xa0: {
					stickBlocks[i] = 23;
					break;
				}
				case 0xa: {
					stickBlocks[i] = 22;
					break;
				}
				case 0x28: {
					stickBlocks[i] = 21;
					break;
				}
				case 0x82: {
					stickBlocks[i] = 20;
					break;
				}
				case 0x8: {
					stickBlocks[i] = 19;
					break;
				}
				case 0x20: {
					stickBlocks[i] = 18;
					break;
				}
				case 0x2: {
					stickBlocks[i] = 17;
					break;
				}
				case 0x80: {
					stickBlocks[i] = 16;
					break;
				}
				default:
					stickBlocks[i] = 4;
					break;
				}
				break;
			}
			}
			// The +1 shift keeps shape 0 distinct from "empty". Tests elsewhere depend only on
			// zero versus nonzero.
			stickBlocks[i]++;
		}
	}

	/**
	 * Only idle (0) or release (6) states accept touches. Returns true when the touch was
	 * consumed.
	 */
	public boolean CheckCursorTouch(int x, int y) {
		/* only on idle or release mode */
		if (procState != 0 && procState != 6) {
			return false;
		}

		bTouch = true;

		/* check boundary */
		if (x < sx) {
			bTouch = false;
		} else if (x > ex) {
			bTouch = false;
		} else if (y < sy) {
			bTouch = false;
		} else if (y > ey) {
			bTouch = false;
		}

		/* get relative block index */
		int i;
		// Each cell is 90 pixels square. For example a touch 200 px right of sx gives column 2.
		// Integer division truncates toward zero, so the earlier bounds check is still needed for
		// points just left of sx.
		x = ((x - sx) / 90);
		y = ((y - sy) / 90);

		/* check invalid */
		if (x < 0 || x >= 8) {
			bTouch = false;
		}
		if (y < 0 || y >= 8) {
			bTouch = false;
		}
		if (bTouch == false) {
			return false;
		}

		// Any valid touch resets the idle hint, even one that later does nothing.
		InitIdleHelp();
		i = (y * 8) + x;

		/* check for release */
		if (procState == 6) {
			// The selected item decides the action. Item 0 fills up to three marks in the order
			// changeCursor, exCursor, exCursor_2, and touching a marked cell clears that mark.
			switch (Applet.gameItem.GetCurSelect()) {
			case 0: {
				/* can't put on stick, void & invalid, or busy block */
				if (stickBlocks[i] == 0 && block[i].kind != 8
						&& block[i].kind != 7
						&& block[i].state < 5) {
					/* do touch again to cancel */
					if (i == Applet.gameItem.changeCursor) {
						if (Applet.gameItem.changeCursor >= 0) {
							// Only kinds 0 to 6 have a face to animate. The same test guards every
							// ChangeFace call below.
							if (block[Applet.gameItem.changeCursor].kind >= 0
									&& block[Applet.gameItem.changeCursor].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.changeCursor].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.changeCursor = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (i == Applet.gameItem.exCursor) {
						if (Applet.gameItem.exCursor >= 0) {
							if (block[Applet.gameItem.exCursor].kind >= 0
									&& block[Applet.gameItem.exCursor].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.exCursor].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.exCursor = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (i == Applet.gameItem.exCursor_2) {
						if (Applet.gameItem.exCursor_2 >= 0) {
							if (block[Applet.gameItem.exCursor_2].kind >= 0
									&& block[Applet.gameItem.exCursor_2].kind < 7) {
								/* close face vector */
								block[Applet.gameItem.exCursor_2].ChangeFace(0, 0);
							}
						}
						/* reset cursor back */
						Applet.gameItem.exCursor_2 = -1;
						/* play cancel sound */
						Sound.SetEf(7, 3);
					} else if (Applet.gameItem.changeCursor < 0) {
						/* fill the first free cursor */
						Applet.gameItem.changeCursor = i;
						if (block[Applet.gameItem.changeCursor].kind >= 0
								&& block[Applet.gameItem.changeCursor].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.changeCursor].ChangeFace(
									4,
									300);
							// The lift is applied only when a mark is set. Clearing a mark does
							// not add the 20 back here.
							block[Applet.gameItem.changeCursor].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					} else if (Applet.gameItem.exCursor < 0) {
						Applet.gameItem.exCursor = i;
						if (block[Applet.gameItem.exCursor].kind >= 0
								&& block[Applet.gameItem.exCursor].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.exCursor]
									.ChangeFace(4,
											300);
							block[Applet.gameItem.exCursor].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					} else if (Applet.gameItem.exCursor_2 < 0) {
						Applet.gameItem.exCursor_2 = i;
						if (block[Applet.gameItem.exCursor_2].kind >= 0
								&& block[Applet.gameItem.exCursor_2].kind < 7) {
							/* open face vector */
							block[Applet.gameItem.exCursor_2]
									.ChangeFace(4,
											300);
							block[Applet.gameItem.exCursor_2].offset_y -= 20;
						}
						/* play ready sound */
						Sound.SetEf(37);
					}
				}
				// Item 0 always ends with no swap cursor selected.
				CursorSelect(-1, -1);
				break;
			}
			case 1:
				/* can't touch stick block, boxed or busy block */
				if (stickBlocks[i] != 0 || block[i].box > 0
						|| block[i].state >= 5) {
					break;
				}

				/* if touch a same block, just release */
				if (i == cursor) {
					CursorSelect(-1, -1);
					break;
				}

				/* if touch the cursor again, just cancel */
				if (i == Applet.gameItem.changeCursor) {
					if (Applet.gameItem.changeCursor >= 0) {
						if (block[Applet.gameItem.changeCursor].kind >= 0
								&& block[Applet.gameItem.changeCursor].kind < 7) {
							block[Applet.gameItem.changeCursor].ChangeFace(0, 0);
						}
					}
					Applet.gameItem.changeCursor = -1;
					Sound.SetEf(7, 3);
					return true;
				}

				// The first touch sets the swap cursor. A second, different cell becomes
				// changeCursor only if that slot is empty, and otherwise the touch does nothing.
				if (cursor < 0) {
					/* if first time touch, begin swaping */
					CursorSelect(x, y);
					/* remember it as the last released cursor */
					lastRelaseCursor = i;
					return true;
				}

				/* mark the last swaped block */
				if (Applet.gameItem.changeCursor < 0) {
					Applet.gameItem.changeCursor = i;
					if (block[Applet.gameItem.changeCursor].kind >= 0
							&& block[Applet.gameItem.changeCursor].kind < 7) {
						block[Applet.gameItem.changeCursor].ChangeFace(
								4,
								300);
						block[Applet.gameItem.changeCursor].offset_y -= 20;
					}
					/* play ready sound */
					Sound.SetEf(37);
				}
				break;
			case 2: {
				/* only normal block can moved, can't put void, invalid */
				if (stickBlocks[i] != 0 || block[i].kind == 8
						|| block[i].kind == 7
						|| block[i].box > 0
						|| block[i].state >= 5) {
					break;
				}

				/* set next touched cursor */
				CursorSelect(x, y);
				lastRelaseCursor = i;
				break;
			}
			case 4: {
				/* only normal block can release, can't put void, invalid */
				if (stickBlocks[i] != 0 || block[i].kind == 8
						|| block[i].kind == 7
						|| block[i].state >= 5) {
					break;
				}

				/* set next touched cursor */
				CursorSelect(x, y);
				lastRelaseCursor = i;
				break;
			}
			}
			return true;
		}

		/* block can't move, and touched block */
		if (CheckBlockMove(i, true) == false) {
			bTouch = false;
			return false;
		}

		/* try to check if swap enable, mark for recovery.. */
		cursor_before_x = cursor_x;
		cursor_before_y = cursor_y;

		/* blocks of kind 7 or 8 act on a single touch */
		if (block[i].kind == 7 || block[i].kind == 8) {
			block[i].ChangeState(6);
			Sound.SetEf(37);
			SetBackBlockChange(i, 0);
			lastRelaseCursor = i;
			bTouch = false;

			/* must switch back to game */
			InitCursor();
			ChangeProcState(5);
			return true;
		}

		/* on first time, just select cursor */
		if (cursor_x < 0 || cursor_y < 0) {
			CursorSelect(x, y);
			Sound.SetEf(37);
			return true;
		}

		/* on second time, check if previously enable swap */
		if (cursor_x == x && cursor_y == y) {
			CursorSelect(-1, -1);
			Sound.SetEf(2, 2);
			return false;
		}

		// Direction codes are 0 up, 1 left, 2 down, 3 right. Only orthogonal neighbours of the
		// cursor qualify. A diagonal or distant tap just moves the cursor.
		int dir = -1;
		if (x == cursor_x) {
			/* up or down change */
			if (cursor_y > 0 && y == (cursor_y - 1)) {
				dir = 0;
			} else if (cursor_y < (8 - 1) && y == (cursor_y + 1)) {
				dir = 2;
			}
		} else if (y == cursor_y) {
			/* left or right change */
			if (cursor_x > 0 && x == (cursor_x - 1)) {
				dir = 1;
			} else if (cursor_x < (8 - 1) && x == cursor_x + 1) {
				dir = 3;
			}
		}
		if (dir >= 0) {
			SwapNeighbor(dir);
			lastRelaseCursor = i;
			/* must swap first, and accept swap sound... */
			Sound.SetEf(9, 1);
		} else {
			/* do nothing except change cursor */
			CursorSelect(x, y);
			return false;
		}

		return true;
	}

	/**
	 * A swipe only counts in idle state with a cursor selected, and after a drag longer than 10.
	 */
	public boolean CheckCursorDrag(int x, int y) {
		if (procState != 0) {
			return false;
		}

		if (cursor_x < 0 || cursor_y < 0 || TouchScreen.dragLength <= 10) {
			return false;
		}

		/* record drag statement */
		int dir = -1;
		// The angle is in degrees counter-clockwise from right, with 60-degree windows around each
		// axis. Angles in the gaps, for example 45, are ignored so diagonal swipes do nothing.
		if (TouchScreen.dragAngle > 60 && TouchScreen.dragAngle < 120) {
			/* drag up swap */
			dir = 0;
		} else if (TouchScreen.dragAngle > 240 && TouchScreen.dragAngle < 300) {
			/* drag down swap */
			dir = 2;
		} else if (TouchScreen.dragAngle > 150 && TouchScreen.dragAngle < 210) {
			/* drag left swap */
			dir = 1;
		} else if (TouchScreen.dragAngle > 330 || TouchScreen.dragAngle < 30) {
			/* drag right swap */
			dir = 3;
		} else {
			return false;
		}

		if (dir >= 0) {
			// A negative result from SwapNeighbor leaves lastRelaseCursor unchanged, but the touch
			// is still consumed and the sound still plays.
			dir = SwapNeighbor(dir);
			if (dir >= 0) {
				lastRelaseCursor = dir;
			}
			// Clears touch and key state so the same gesture is not also read as a tap.
			TouchScreen.bTouch = false;
			Applet.KeyPressReset();
			/* must swap first, and accept swap sound... */
			Sound.SetEf(9, 1);
			return true;
		}
		return false;
	}

	/**
	 * Runs once per frame. Background and blocks update before match detection, so matches see
	 * this frame's positions, and the state machine runs last on those results.
	 */
	public void UpdateGame() {
		if (dragSignTick > 0) {
			dragSignTick--;
		}
		cursorTick++;
		UpdateBack();
		UpdateBlocks();
		UpdateMatchBlocks();
		UpdateProcState();
	}
}
