package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class Game_Puzzle implements GameInterface
{
/////////////////////////////////////////////////////////////////////////////////////////////////	

	public int idleTick;
	public int idleHelpDir;
	public int idleHelpIndex;
	public int cursorTick;
	public int cursor;
	
	public int procState;
	public int procState_tick;

	public int ey;
	public int sy;
	public int superMode;
	
	public int procStep;

	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();

/////////////////////////////////////////////////////////////////////////////////////////////////	

	public PuzzleBlk[] block = new PuzzleBlk[64];
	public int board_cy;

	public int[] floatBlockLineCnt;
	public FloatBlk[][] floatBlockLine;

	public byte[] backBlocks;
	public short[] stickBlocks;
	public short[] stickBlockCorner;

///////////////////////////////////////////////////////////////////////////////////	
	
	public boolean bTouch;
	
	public void PaintGame()
	{
		DrawBoard();

		DrawBlocks();
		
		// ------------------------------------------------
		// help
		if(idleHelpIndex>=0)
		{
			int tx = GetPosX_BlockIndex(idleHelpIndex);
			int ty = GetPosY_BlockIndex(idleHelpIndex);
			
			int tick = idleTick%120;
			
			// The bubble's alpha swings between 120 and 180 over a 60-tick period. At
			// Applet.tick%60 of 30 it is 120, and at 0 it is 180.
			PixelOp.set( Applet.gPixelOp, 1, 120+cons.ABS(30-Applet.tick%60)*2, -16777216L );
			Graph.DrawImage(
				GameMain.imgBlkEff_HelpBubble,
				tx,
				ty,
				0, 0, 0,
				1, 1,
				0,
				Applet.gPixelOp	);
			
			// The arrow shows only in the first 40 ticks of each 120-tick idle cycle. During that
			// time it slides 45+tick pixels out from the block and fades by 6 alpha per tick, so
			// at tick 39 it is ALPHA_MAX-234.
			if(tick<40)
			{
				PixelOp.set( Applet.gPixelOp, 1, Graph.ALPHA_MAX-(tick*6), -16777216L );
				switch(idleHelpDir)
				{
				case 0: Graph.DrawImage(	Applet.imgArrowHorz,	tx,		ty-45-tick,	0, 0, 0, 1, 1,	3,		Applet.gPixelOp		);	break;
				case 1: Graph.DrawImage(	Applet.imgArrowHorz,	tx-45-tick,	ty,	0, 0, 0, 1, 1,	0,		Applet.gPixelOp		);	break;
				case 2: Graph.DrawImage(	Applet.imgArrowHorz,	tx,		ty+45+tick,	0, 0, 0, 1, 1,	5,		Applet.gPixelOp		);	break;
				case 3: Graph.DrawImage(	Applet.imgArrowHorz,	tx+45+tick,	ty,	0, 0, 0, 1, 1,	1,		Applet.gPixelOp		);	break;
				}
			}
		}
 
		// ------------------------------------------------
		// cursor
		if(cursor>=0)
		{
			PuzzleBlk tb;
			tb = block[cursor];

			if(cursorTick>=0)
			{
				Graph.DrawImage( GameMain.imgBlockSelect
					,GetPosX_BlockIndex(cursor)
					,GetPosY_BlockIndex(cursor)
					,0, 0, 0
					,1, 1
					,0
					,null
				);
			}
			else
			{
				// A negative cursorTick plays the select-in effect. At -5 the scale is 120 and the
				// alpha is ALPHA_MAX-250, reaching 100 and full alpha at 0.
				int scale = (100)-(cursorTick<<2);
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX+(cursorTick*50), -16777216L );
				Graph.DrawImageScale( GameMain.imgBlockSelect
					,GetPosX_BlockIndex(cursor)
					,GetPosY_BlockIndex(cursor)
					,0, 0, 0
					,scale, scale
					,1, 1
					,0, 0
					,Applet.gPixelOp
				);
			}
		}

		// The AI overlay is drawn only outside the tutorial and super mode, and only while player
		// 1 has the turn.
		if(Applet.gameTutorial.tutorial==0 && superMode==0)
		{
			if(GameMain.gameMission.GetCurPlayer()==1 )
				PaintAi();
		}


		// ------------------------------------------------
		// item cursor
		if(procState==6)		//item proc
		{
			if( Applet.gameItem.GetCurSelect()==1 )
			{
				if(Applet.gameItem.changeCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.changeCursor)
						,GetPosY_BlockIndex(Applet.gameItem.changeCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
			}
			else if(Applet.gameItem.GetCurSelect()==0 )
			{
				if(Applet.gameItem.changeCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.changeCursor)
						,GetPosY_BlockIndex(Applet.gameItem.changeCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
				
				if(Applet.gameItem.exCursor>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.exCursor)
						,GetPosY_BlockIndex(Applet.gameItem.exCursor)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}	
			
				if(Applet.gameItem.exCursor_2>=0)
				{
					Graph.DrawImage( GameMain.imgBlockSelect
						,GetPosX_BlockIndex(Applet.gameItem.exCursor_2)
						,GetPosY_BlockIndex(Applet.gameItem.exCursor_2)
						,0, 0, 0
						,1, 1
						,0
						,null
						);
				}
			}
		}

		// ------------------------------------------------
		// paint info (sub game)
		if(procState==4)		//proc match block
		{
			matchBlockManager.Paint();
		}
		else if(procState==7)
		{
			itemManager.Paint();
		}
		
		// ------------------------------------------------
		// paint info
		if(procState==8)
		{
			if(procStep==0 ||
			procStep==1)
			{
				if(procState==0&&procState_tick<5)
				{
					PixelOp.set(Applet.gPixelOp, 1, procState_tick * 30, -16777216L );
				}
				else if(procState==1&&procState_tick>55)
				{
					PixelOp.set(Applet.gPixelOp, 1, (30-procState_tick) * 30, -16777216L );
				}
				else
				{
					PixelOp.set(Applet.gPixelOp, 1, 0xA0, -16777216L );
				}
				Graph.FillRect_Ex(0,ey,Graph.lcd_w,sy-ey,0,0,0, Applet.gPixelOp);

				//draw no match
				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp_2;
				
				int scale_x= 100;
				int scale_y= 100;
				Applet.gPixelOp.kind =0;
				if(procState_tick<5)
				{
					// This is the pop-in over the first 5 ticks. At tick 0 the text is 150 wide
					// and 25 high; at tick 4 it is 110 by 85; from tick 5 it is 100 by 100.
					scale_x= 100+ ((5-procState_tick)*10);
					scale_y= 100- ((5-procState_tick)*15);
					PixelOp.set(
						op,
						4,
						(5-procState_tick)*12*5,
						-1L
					);
				}
				else
				if(procState_tick>55)
				{
					// This is the pop-out after tick 55, the mirror of the pop-in. At tick 60 the
					// size is back to 150 by 25, and the alpha falls by 60 per remaining tick.
					scale_x= 100+ ((procState_tick-55)*10);
					scale_y= 100- ((procState_tick-55)*15);
					PixelOp.set(
						op,
						4,
						Graph.ALPHA_MAX-((60-procState_tick)*12*5),
						-1L
					);
				}
				else
				{
					op.kind =0;
				}
				
				Graph.DrawImageScale( GameMain.imgTxtNoMatch
					, sx, sty
					, procStep, 0, 0
					, scale_x, scale_y
					, 1, 1
					, 0, 0
					, op
				);
			}	
		}
		else
		if(procState==9 )
		{
			if(procState==0&&procState_tick<5)
			{
				PixelOp.set(Applet.gPixelOp, 1, procState_tick * 30, -16777216L );
			}
			else if(procState==2&&procState_tick>25)
			{
				PixelOp.set(Applet.gPixelOp, 1, (30-procState_tick) * 30, -16777216L );
			}
			else
			{
				PixelOp.set(Applet.gPixelOp, 1, 0xA0, -16777216L );
			}
			Graph.FillRect_Ex(0,ey,Graph.lcd_w,sy-ey,0,0,0, Applet.gPixelOp);
			
			if(procStep==0 ||
			procStep==1)
			{
				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp;
				
				int scale_x= 100;
				int scale_y= 100;
				op.kind =0;
				if(procState_tick<5)
				{
					// The mission-clear text uses the same pop-in timing as the no-match text.
					scale_x= 100+ ((5-procState_tick)*10);
					scale_y= 100- ((5-procState_tick)*15);
					PixelOp.set(
						op,
						4,
						(5-procState_tick)*12*5,
						-1L
					);
				}
				else
				if(procStep==0 && procState_tick>55)
				{
					scale_x= 100+ ((procState_tick-55)*10);
					scale_y= 100- ((procState_tick-55)*15);
					PixelOp.set(
						op,
						4,
						Graph.ALPHA_MAX-((60-procState_tick)*12*5),
						-1L
					);
				}
				
				Graph.DrawImageScale( GameMain.imgGameMissionClear
					, sx, sty
					, procStep, 0, 0
					, scale_x, scale_y
					, 1, 1
					, 0, 0
					, op
				);
			}
 			else
			if(procStep==2)
			{
				// The neon fades in over the last ticks of the move. Its alpha is 190 at tick 16
				// and 230 at tick 20.
				if(procState_tick> 15)
					PaintMissionClearNeon(230-((20-procState_tick)*10));
 				
 				int sx = Graph.lcd_cw;
				int sty= board_cy;
				final PixelOp op = Applet.gPixelOp;
				
				// The image shrinks by 2 percent per tick, so it is at 60 by tick 20.
				int scale= 100-(procState_tick*2);
				op.kind =0;
				
				// From tick 16 the alpha is (20-tick)*50: 200 at tick 16 and 50 at tick 19.
				if(procState_tick>15)
				{
					PixelOp.set(
						op,
						1,
						(20-procState_tick)*50,
						-16777216L
					);
				}
				
				// shrink and move towards the top left
				Graph.DrawImageScale( GameMain.imgGameMissionClear
					, sx-(((sx-30)/20)*procState_tick)
					, sty-(((sty-200)/20)*procState_tick)
					, 1, 0, 0
					, scale, scale
					, 1, 1
					, 0, 0
					, op
				);
			}
		}
		
		// Super mode keeps the neon at its full 230 alpha after the clear animation.
		if(superMode>0)
		{
			PaintMissionClearNeon(230);
		}
	}
	
	public void PaintAi()
	{
		// State 0 means the AI is idle, so nothing is drawn.
		if(aiControl.state==0)
			return;
		
		//calc gage
		if(aiControl.state==1	
				|| 
			( aiControl.state==2	&& aiControl.step==0 && aiControl.tick< 10)
		)
		{
			Applet.gPixelOp.kind = 0;
			// The gauge fades in over the first 5 ticks of state 1 at 50 alpha per tick. In state
			// 2 it fades out over 10 ticks at 25 per tick.
			if( aiControl.state==1	&& aiControl.step==0 && aiControl.tick<5)
				PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L );
			else if( aiControl.state==2	)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			
			//paint gage
			int cx = GameMain.npc.npc[1].pos_x+ GameMain.npc.npc[1].moveOff_x -120;
			int cy = GameMain.npc.npc[1].pos_y+ GameMain.npc.npc[1].moveOff_y -320;
			Graph.DrawImage(
				GameMain.imgAiCalcGage,
				cx, cy +6,
				0, 0, 0,
				1, 1,
				0,
				null
			);
			// The fill width grows with step_tick over a 60-tick span. At step_tick 30 half of
			// frame 1 is shown.
			int cycle =myImage.getWidth_Image(GameMain.imgAiCalcGage, 1)*aiControl.step_tick/60;
			int cycle_y = myImage.getHeight_Image(GameMain.imgAiCalcGage, 1);
			Graph.DrawImagePart(
				GameMain.imgAiCalcGage,
				cx-48,cy,
				cycle,cycle_y,
				0,0,0,1,0,0,1,0,
				null
			);
		}
		

		if( aiControl.state==2	|| aiControl.state==3	|| aiControl.state==4)
		{
			Applet.gPixelOp.kind = 0;
			// The finger fades in at the start of state 2. It fades out in state 3, and again in
			// step 1 of state 4.
			if( aiControl.state==2	&& aiControl.step==0 && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*25, -16777216L );
			else if( aiControl.state==3 && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			else if( aiControl.state==4 && aiControl.step==1 && aiControl.tick < 10)
				PixelOp.set(Applet.gPixelOp, 1, (10-aiControl.tick)*25, -16777216L );
			
			// Frame 3 shows the finger pressed and frame 2 shows it released.
			Graph.DrawImage(
				Applet.imgFinger,
				aiControl.finger_x + aiControl.fingerOff_x	,
				aiControl.finger_y + aiControl.fingerOff_y,
				0,
				bTouch?3:2,
				0, 0, 0, 0,
				Applet.gPixelOp);
		}
	}

	public void DrawBoard()
	{
		// The board frame follows the current player: frame 0 for player 0 and frame 1 otherwise.
		Graph.DrawImage( GameMain.imgBoard, Graph.lcd_cw, ey
			,0,
			GameMain.gameMission.GetCurPlayer()==0?0:1,
			0, 1, 2, 0,
			null
		);
		
		// -------------------------------
		// draw clay
		for(int i=0;i<64;i++)
		{
			int x = GetPosX_BlockIndex(i);
			int y = GetPosY_BlockIndex(i);
			
			// In backBlocks, 1 marks clay, a negative value is a running back effect, and 0 draws
			// nothing.
			if(backBlocks[i]==1)
			{
				Graph.DrawImage( GameMain.imgBlock_Clay, x, y, 0, 0, 0, 1, 1, 0, null );
			}
			else
			if(backBlocks[i]<0)
			{
				// The negative value is shifted by 12 to get the animation index, so -12 becomes 0
				// and -1 becomes 11.
				KeyAniManager.Paint_OP_Container_Ani(
					GameMain.aniBlkEff_back
					, backBlocks[i] + 12
					,x
					,y
					,0
					,100 //scale_x
					,100 //scale_y
					,0
					,0
					,0
					,0
					,-16777216L
				);
			}
			
			//stick effect
			if(stickBlocks[i]>0)
			{
				// stickBlocks holds the frame plus one, so 0 means no stick effect.
				Graph.DrawImage( GameMain.imgBoardStick, x, y
					, stickBlocks[i]-1
					, 0, 0, 1, 1, 0
					, null
				);
			}
			
			// corner pieces: 2 top left, 0x80 top right, 8 bottom left, 0x20 bottom right
			if(stickBlockCorner[i]>0)
			{
				// Each corner is a 22x22 quarter of the corner sheet, placed 45 pixels from the
				// block centre.
				if((stickBlockCorner[i]&2)	==	2	)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x-(45), y-(45), 
					22,22, 
					0,0,0,0,0,0,0,0
					, null
				);
				
				if((stickBlockCorner[i]&0x80)	==	0x80	)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x+(45)-22, y-(45), 
					22,22, 
					22,0,0,0,0,0,0,0
					, null
				);
				
				if(
					(stickBlockCorner[i]&0x08)	==	8
				)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x-(45), y+(45)-22, 
					22,22, 
					0,22,0,0,0,0,0,0
					, null
				);
				
				if(
					(stickBlockCorner[i]&0x20)	==	0x20
				)
				Graph.DrawImagePart( GameMain.imgBoardStickCorner,
					x+(45)-22, y+(45)-22, 
					22,22, 
					22,22,0,0,0,0,0,0
					, null
				);
			}
		}
	}
	
	public void DrawBlocks()
	{
		// Clipping to the rows between sy and ey keeps blocks that slide or float outside the
		// board from being drawn.
		Graph.SetClip(0, sy, Graph.lcd_w, ey-sy, 0, 0);
		// block info
		for(int i=63;i>=0;i--)
		{
			DrawBlock(i);
		}

		// floating block lines
		for(int i=0;i<8;i++)
		{
			for(int j=0;j<floatBlockLineCnt[i];j++)
			{
				int a = floatBlockLine[i][j].offset_x;
				int b = cons.ABS(a);
				
				int scale = 100;
				// Blocks offset by between 11 and 79 pixels shrink while they pass. At 45 the
				// scale is 50, at 11 or 79 it is 84, and outside that range it stays 100.
				if(b>10 && b<80)
					scale = 50 + cons.ABS(45-b);
				
				switch(floatBlockLine[i][j].kind)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					// A boxed block hides its colour, because the box image is drawn in its place
					// below.
					if( floatBlockLine[i][j].box>0)
						break;
					
					Graph.DrawImageScale(
							GameMain.imgBlock[floatBlockLine[i][j].kind]
					,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
					,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
					, 0
					, 0
					, 0
					, scale,scale
					, 1, 1, 0, 0
					, null
				);
					break;
				
				case 7:
					
					Graph.DrawImageScale(
						GameMain.imgBlock_Flower
						,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
						,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
						, 0
						, 0
						, 0
						,scale, scale
						, 1, 1, 0, 0
						, null
					);
					
					//number
					if (floatBlockLine[i][j].blockInfo<=1&& floatBlockLine[i][j].blockInfo>=10
							||	scale != 100
					) {
						break;
					}
					
					Graph.DrawNum(
						Applet.imgNumber_chip_middle,
						floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
						floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30,
						0,
						floatBlockLine[i][j].blockInfo,
						1,1,
						-3,
						true
					);
					
					break;
					
				case 8:
					Graph.DrawImageScale(
						GameMain.imgBlock_Jewel
						,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
						,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
						, 0
						, 0
						, 0
						, scale, scale
						, 1, 1, 0, 0
						, null
					);
					
					//number
					if (floatBlockLine[i][j].blockInfo<=1 && floatBlockLine[i][j].blockInfo>=10
							||	scale != 100
					) {
						break;
					}

					Graph.DrawNum(
						Applet.imgNumber_chip_middle,
						floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
						floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30,
						0,
						floatBlockLine[i][j].blockInfo,
						1,1,
						-3,
						true
					);
					break;
				}
				
				//special
				if(scale==100)
				{
					if(floatBlockLine[i][j].special>0 
							&& floatBlockLine[i][j].special<6
					)
					{
						if(
								floatBlockLine[i][j].specialTick>=0
						)
						{
							Graph.DrawImage(
								GameMain.imgBlockBombDir,
								floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
								floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 30,
								floatBlockLine[i][j].special-1,
								floatBlockLine[i][j].specialOwner==0?0:1,
								0,
								1, 1,
								0,
								null
							);
						}
						else
						if(floatBlockLine[i][j].specialTick>-10)
						{
							Graph.DrawImageScale(
								GameMain.imgBlockBombDir,
								floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30,
								floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 30,
								floatBlockLine[i][j].special-1,
								floatBlockLine[i][j].specialOwner==0?0:1,
								0,
								100+-floatBlockLine[i][j].specialTick*10, 100+-floatBlockLine[i][j].specialTick*10,
								1, 1,
								0,
								0,
								null
							);
						}
					}
					
					if( floatBlockLine[i][j].fence> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Trap
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);	
					}
					
					if( floatBlockLine[i][j].box> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Box
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);
					}
					
					if( floatBlockLine[i][j].ice> 0 )
					{
						Graph.DrawImage(
							GameMain.imgBlock_Ice
							,floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x
							,floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y
							, 0, 0, 0
							, 1, 1
							, 0
							, null
						);
					}
				}
			}
		}
		
		Graph.ResetClip();	
	}
}
