package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameInterface;
import com.ellator.game.puzzjc.cdata.Sound;

public class Game_Puzzle implements GameInterface
{
	//////////////////////////////////////////////////
	////////// variable

	public PuzzleBlk[] block = new PuzzleBlk[64];

	public FloatBlk tempFloatBlk = new FloatBlk();

	public int block_sy;

	//////////////////////////////////////////////////
	////////// game

	public int idleTick;
	public int idleHelpDir;
	public int idleHelpIndex;

	public int[] floatBlockLineCnt;
	public FloatBlk[][] floatBlockLine;

	public int fallCnt;

	public int blkExCnt_ice, blkExCnt_trap;
	public int blkExMax_ice, blkExMax_trap;
	public int blkExStack_ice, blkExStack_trap;
	public int blkEx_ice, blkEx_trap;
	public short[] newExBlock;
	public int[] newExBlockParam;

	public short[] stickBlocks;


	////////// fall
	public int CheckFloatBlock()
	{
		int new_float_block_cnt = 0;
		int added[] = new int[8];

		////////// make float block ( which has no connection )
		{
			int new_cnt = 0;
			for( int x = 0 ; x < 8 ; x++ )
			{
				int i;

				for( i = 7 ; i >= 0 ; )
				{
					int first_empty = GetFirstEmptyBlockByLineFormTop( x, i );
					int first_normal = GetFirstStickBlockFromTop( x, first_empty );

					if( first_normal < 0 )
					{
						for( int j = first_empty ; j >= 0 ; j-- )
						{
							int index = j * 8 + x;
							
							// Empty, already-clearing (state 5 or above) and stuck cells do not
							// fall; only a pending special block (code 7 or above) queued on such
							// a cell is lifted into the float line.
							if( block[ index ].kind < 0 || block[ index ].state >= 5 || stickBlocks[ index ] != 0 )
							{
								if( newExBlock[ index ] >= 7 )
								{
									// Pending special blocks are only moved while the column still
									// has room; otherwise they stay queued on the cell.
									if( floatBlockLineCnt[ x ] < floatBlockLine[ x ].length )
									{
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
										// blockIndex 100 marks a block that came off the grid and
										// has not yet settled; UpdateFloatBlock clears it to -1
										// once it sits straight and near its landing row.
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
										newExBlock[ index ] = 0;
										newExBlockParam[ index ] = 0;
										floatBlockLineCnt[ x ]++;
										new_cnt++;
									}
								}
								continue ;
							}

							// The grid cell is emptied right after its copy enters the float line,
							// so a block is never both on the grid and falling.
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ index ] );
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
							floatBlockLineCnt[ x ]++;
							
							block[ index ].ChangeBlockDirect( -1, 0, 0 );
							
							added[ x ]++;
							new_cnt++;
						}
						break;
					}
					else
					{
						for( int j = first_empty ; j > first_normal; j-- )
						{
							int index = j * 8 + x;
							
							if( block[ index ].kind < 0 || block[ index ].state >= 5 || stickBlocks[ index ] != 0 )
							{
								if( newExBlock[ index ] >= 7 )
								{
									if( floatBlockLineCnt[ x ] < floatBlockLine[ x ].length )
									{
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
										floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
										newExBlock[ index ] = 0;
										newExBlockParam[ index ] = 0;
										floatBlockLineCnt[ x ]++;
										new_cnt++;
									}
								}
								continue ;
							}

							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ index ] );
							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].blockIndex = 100;
							floatBlockLineCnt[ x ]++;

							block[ index ].ChangeBlockDirect( -1, 0, 0 );
							
							added[ x ]++;
							new_cnt++;
						}
					}


					// The scan resumes above the stuck run found, so each gap between stuck runs
					// in the column is handled on a later pass of this loop.
					i = GetFirstNotStickBlockFromTop( x, first_normal );
				}
			}

			new_float_block_cnt += new_cnt;
		}

		////////// connect under line the floating block
		
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			int top_index = 0;
 			
 			for( ; top_index < 8 ; )
 			{
 				int s_index = GetFirstStickBlockFromBottom( x, top_index );
 				if( s_index >= 8 ) break;
 				
 				top_index = GetFirstNotStickBlockFromBottom( x, s_index );
 				if( top_index >= 8 ) break;
 				
 				int bottom_index = GetFirstStickBlockFromBottom( x, top_index );
 				
 				int block_cnt = GetNormalBlockCntAtLine( x, top_index, bottom_index - 1 ) + GetFloatBlockCntAtLine( x );
 				// The gap is already full when normal blocks in it plus blocks still falling in
 				// this column reach its height, so nothing is pulled sideways.
 				if( block_cnt >= bottom_index - top_index ) continue ;
 				
 				// at most two cells of the gap are handled per pass
 				int step = bottom_index - top_index - ( block_cnt + 1 );
 				if( step > 1 ) step = 1;
 				
 				for( ; step >= 0 ; step-- )
 				{
 					int row = top_index + step;
 					int index = row * 8 + x;
 					if( CheckFlaotLineAtIndex( index ) >= 0 ) continue ;
 					
 					int target = -1;		// cell whose block is pulled into this cell
 					int ok_offset = -1;		// float block to take over
 					int new_float_x = -1;	// line of that float block
 					boolean connect_ok = false;

 					int under_info = GetLeftRightUpperStick( index );
 					if( under_info == 1 )
 					{
						target = ( row - 1 ) * 8 + x - 1;
						
						if( x > 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x - 1, row - 1 ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row - 1 ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x - 1, row - 1 );
		 						new_float_x = x - 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

						if( !connect_ok )
 						{
							if( x > 0 && block[ target ].kind >= 0 && block[ target ].state < 5 && stickBlocks[ target ] == 0 )
							{								
								if( CheckHole( target, 1 ) >= 0 )
								{
		 							if( CanBlockMove( target, index ) )
		 							{
			 		 					connect_ok = true;
		 							}
	 							}
	 						}
 						}
 					}
 					else if( under_info == 3 )
 					{
						target = ( row - 1 ) * 8 + x + 1;
						
						if( x < 7 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x + 1, row - 1 ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row - 1 ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x + 1, row - 1 );
		 						new_float_x = x + 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

						if( !connect_ok )
 						{
							if( x < 7 && block[ target ].kind >= 0 && block[ target ].state < 5 && stickBlocks[ target ] == 0 )
							{								
								if( CheckHole( target, 3 ) >= 0 )
								{
		 							if( CanBlockMove( target, index ) )
		 							{
			 							connect_ok = true;
		 							}
	 							}
	 						}
 						}
 					}
 					else if( under_info == -1 )
 					{
						target = index - 1;
						
						if( x > 0 && stickBlocks[ target ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x - 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x - 1, row );
		 						new_float_x = x - 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}

 						if( !connect_ok )
						{
							if( x > 0 && stickBlocks[ target ] == 0 )
 							{	
 								if( block[ target ].kind >= 0 && block[ target ].state < 5 )
 								{
		 							if( CheckHole( target, 1 ) >= 0 )
		 							{
			 		 					if( CanBlockMove( target, index ) )
			 		 					{
			 		 						connect_ok = true;
			 		 					}
			 	 					}
	 	 						}
 	 						}
 						}
 						
 						if( !connect_ok && x < 7 )
 						{
	 						if( stickBlocks[ target + 2 ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
	 						{
		 						if( FindFloatBlockArroundCell( x + 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row ) < 0 && CanBlockMove( target + 2, index ) )
		 						{
		 							ok_offset = FindFloatBlockArroundCell( x + 1, row );
		 							new_float_x = x + 1;
		 							target = -1;
		 							connect_ok = true;
	 	 						}
	 	 					}
 						}

 						if( !connect_ok && x < 7 )
 						{
 							if( stickBlocks[ target + 2 ] == 0 )
 							{
 								if( block[ target + 2 ].kind >= 0 && block[ target + 2 ].state < 5 )
 								{
		 							if( CheckHole( target + 2, 3 ) >= 0 )
		 							{
		 								if( CanBlockMove( target + 2, index ) ) 
		 			 					{
		 			 						target = target + 2;
		 			 						connect_ok = true;
		 			 					}
		 			 				}
		 			 			}
		 			 		}
		 			 	}
		 			 	 
		 			 	if( !connect_ok ) target = -1;
 					}
 					else if( under_info == -2 )
 					{
						target = index + 1;
						
						if( x < 7 && stickBlocks[ target ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
						{
	 						if( FindFloatBlockArroundCell( x + 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x + 1, row ) < 0 && CanBlockMove( target, index ) )
	 						{
		 						ok_offset = FindFloatBlockArroundCell( x + 1, row );
		 						new_float_x = x + 1;
		 						target = -1;
		 						connect_ok = true;
	 						}
	 					}
 						
 						if( !connect_ok )
 						{
 							if( x < 7 && stickBlocks[ target ] == 0 )
 							{
 								if( block[ target ].kind >= 0 && block[ target ].state < 5 )
 								{	
		 							if( CheckHole( target, 3 ) >= 0 )
		 							{
			 		 					if( CanBlockMove( target, index ) )
			 		 					{
			 		 						connect_ok = true;
			 		 					}
			 		 				}
		 		 				}
		 		 			}
		 		 		}
 						
 						if( !connect_ok && x > 0 ) 
						{
							if( stickBlocks[ target - 2 ] == 0 && CheckFlaotLineAtIndex( index ) < 0 )
	 						{
		 						if( FindFloatBlockArroundCell( x - 1, row ) >= 0 && FindEmptyCellFromBottomIncludeFloat( x - 1, row ) < 0 && CanBlockMove( target - 2, index ) )
		 						{
		 							ok_offset = FindFloatBlockArroundCell( x - 1, row );
		 							new_float_x = x - 1;
		 							target = -1;
		 							connect_ok = true;
	 	 						}
	 	 					}
 						}

 						if( !connect_ok && x > 0 )
 						{
		 			 		if( stickBlocks[ target - 2 ] == 0 )
		 			 		{
		 			 			if( block[ target - 2 ].kind >= 0 && block[ target - 2 ].state < 5 )
		 			 			{
		 			 				if( CheckHole( target - 2, 1 ) >= 0 )
		 			 				{
		 			 					if( CanBlockMove( target - 2, index ) )
				 	 					{
		 			 						target = target - 2;
		 			 						connect_ok = true;
		 			 					}
				 	 				}
				 	 			}
				 	 		}
				 	 	}

 		 				if( !connect_ok ) target = -1;
 					}
 					
 					if( target >= 0 && connect_ok )
 					{
 						if( block[ target ].state < 5 && stickBlocks[ target ] == 0 )
						{
	 						// A special block queued on the destination cell is dropped in first,
	 						// in place of the side block.
	 						if( newExBlock[ index ] >= 7 )
	 						{
	 							floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( newExBlock[ index ], block[ index ].x, block[ index ].y, 0, 0, 0, 0, 0, 0, 0, newExBlockParam[ index ] );
	 							newExBlock[ index ] = 0;
	 							newExBlockParam[ index ] = 0;
	 							floatBlockLineCnt[ x ]++;
	 							new_float_block_cnt++;
	 							added[ x ]++;
	 						}
	 						else if( block[ target ].kind >= 0 )
	 						{
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block[ target ] );
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].x = block[ index ].x;
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].y = block[ index ].y;

								// The pulled block starts drawn at the side cell: plus or minus 90
								// scaled by 5/6 gives plus or minus 75 pixels of offset, which
								// Update then eases toward zero.
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x = ( ( target % 8 < x ) ? -90 : 90 );
								floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_x * 5 / 6;
								
								
								// Vertical offset is set only for a diagonal pull; a same-row pull
								// keeps the offset_y given by Set.
								if( target / 8 < index / 8 )
								{
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = -90;
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y * 5 / 6;
								}
								else if( target / 8 > index / 8 )
								{
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = 90;
									floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].offset_y * 5 / 6;
								}


	 							floatBlockLineCnt[ x ]++;

	 							block[ target ].ChangeBlockDirect( -1, 0, 0 );

	 							added[ x ]++;
	 							new_float_block_cnt++;
	 						}
						}
 					}
 					else if( ok_offset >= 0 && new_float_x >= 0 )
 					{
 						// Moving a float block across columns keeps its drawn position: the
 						// distance jumped is added to its offset before x and y are moved to the
 						// new cell.
 						floatBlockLine[ new_float_x ][ ok_offset ].offset_x += ( floatBlockLine[ new_float_x ][ ok_offset ].x - block[ index ].x );
 						floatBlockLine[ new_float_x ][ ok_offset ].offset_y += ( floatBlockLine[ new_float_x ][ ok_offset ].y - block[ index ].y );

 						floatBlockLine[ new_float_x ][ ok_offset ].x = block[ index ].x;
 						floatBlockLine[ new_float_x ][ ok_offset ].y = block[ index ].y;
 						
 						floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Copy( floatBlockLine[ new_float_x ][ ok_offset ] );
 						floatBlockLineCnt[ x ]++;

						added[ x ]++;
 						
 						// The block is removed from its old column only after its copy is in the
 						// new one.
 						DeleteFloatBlockAtLine( new_float_x, ok_offset );
 					}
 				}
 			
 			}
 		}

 		////////// make new float block

 		for( int x = 0 ; x < 8 ; x++ )
 		{
			int new_cnt = GetMakeNewFloatBlockFromBottom( x );
			if( new_cnt > 0 )
			{
				for( int i = 0 ; i < new_cnt ; i++ )
				{
					try
					{
						int block_type = 0;

						boolean trap = false, ice = false;


						if( Applet.gameTutorial.tutorial == 0 )
						{
							block_type = GetNewBlock();

							// Trap and ice blocks replace only ordinary kinds (below 7), and only
							// after blkEx_trap or blkEx_ice new blocks since the last one, up to
							// their max counts; a trap block blocks an ice block in the same
							// spawn.
							if( blkEx_trap > 0 )
							if( blkExCnt_trap < blkExMax_trap && block_type < 7 )
							{
								int new_cnt2 = GetNewBlockCnt();
								if( new_cnt2 - blkExStack_trap >= blkEx_trap )
								{
									trap = true;
									blkExCnt_trap++;
									blkExStack_trap = new_cnt2;
								}
							}


							if( !trap )
							if( blkEx_ice > 0 )
							if( blkExCnt_ice < blkExMax_ice && block_type < 7 )
							{
								int new_cnt2 = GetNewBlockCnt();

								if( new_cnt2 - blkExStack_ice >= blkEx_ice )
								{
									ice = true;
									blkExCnt_ice++;
									blkExStack_ice = new_cnt2;
								}
							}
						}
						else
						{
							block_type = Applet.gameTutorial.GetNewBlockByLine( x );
						}



						// New blocks start one row (90) above the top of the field, or 70 above
						// the highest block still falling if that one is already above the top
						// half row, so a batch enters as a stacked column.
						int new_float_block_y = block_sy - 90;

						if( floatBlockLineCnt[ x ] > 0 )
						{
							if( floatBlockLine[ x ][ floatBlockLineCnt[ x ] - 1 ].y < block_sy - 45 )
							{
								new_float_block_y = floatBlockLine[ x ][ floatBlockLineCnt[ x ] - 1 ].y - 70;
							}
						}

	 					floatBlockLine[ x ][ floatBlockLineCnt[ x ] ].Set( block_type, block[ x ].x, new_float_block_y, 0, trap ? 1: 0, ice ? 1: 0, 0, 0, 0, 0, 0 );

						floatBlockLineCnt[ x ]++;

						new_float_block_cnt++;
						added[ x ]++;
	 				}
					catch( Exception e ){}
 				}
 			}
  		}

 		
 		////////// sort float block
 		
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			// Every step above may append out of order, so each column is put back in falling
 			// order at the end.
 			if( floatBlockLineCnt[ x ] > 1 )
 			SortFloatBlockLineByPosY( x );
 		}
 		
 		return new_float_block_cnt;
	}
	public void UpdateFloatBlock()
	{
 		for( int x = 0 ; x < 8 ; x++ )
 		{
 			if( floatBlockLineCnt[ x ] > 0 )
			{
 	 			try
 	 			{
 	 				for( int i = 0 ; i < floatBlockLineCnt[ x ] ; i++ )
 	 				{
 	 					floatBlockLine[ x ][ i ].Update();
 	 					
 	 					int index = GetStackBlockUnderByLine( x, floatBlockLine[ x ][ i ].y );
 	 					
 	 					int posy = GetPosY_BlockIndex_y( index );

						floatBlockLine[ x ][ i ].tick++;

 	 					if( floatBlockLine[ x ][ i ].y + floatBlockLine[ x ][ i ].offset_y < posy )
 	 					{
 	 						// Each block aims at its own place in the stack: entry i lands i rows
 	 						// (90 each) above the landing cell. It moves a third of the distance
 	 						// per tick, but at least 22.
 	 						int dby = posy - i * 90 - floatBlockLine[ x ][ i ].y;

 	 						dby = dby / 3;
 	 						if( dby < 22 ) dby = 22;

 	 						floatBlockLine[ x ][ i ].y += dby;
 	 						
 	 						if( floatBlockLine[ x ][ i ].offset_x == 0 )
 	 						if( floatBlockLine[ x ][ i ].offset_y == 0 )
 	 						if( floatBlockLine[ x ][ i ].y > posy - 45 )
 	 						if( floatBlockLine[ x ][ i ].blockIndex == 100 )
 	 						{
 	 							floatBlockLine[ x ][ i ].blockIndex = -1;
 	 						}
 	 					}
 	 					else if( index >= 0 )
 	 					{
 	 						// The block lands on the grid only when it has reached its landing row
 	 						// and a free row index was found; a row of 8 or above in the column
 	 						// stays in the float line.
 	 						index = index * 8 + x;
 	 						
 	 						if( index < 64 )
 	 						{
 	 							block[ index ].ChangeBlockDirect( floatBlockLine[ x ][ i ] );
 	 							block[ index ].offset_x = ( floatBlockLine[ x ][ i ].x - block[ index ].x ) / 2;
 	 							block[ index ].offset_y = ( floatBlockLine[ x ][ i ].y - block[ index ].y ) / 2;
 	 							block[ index ].bouce_y = 12;
 	 							block[ index ].ChangeFace( 1, 5 );

 	 							// Removing a landed entry shifts the rest down; i is stepped back
 	 							// so the entry moved into slot i is updated in this same pass.
 	 							floatBlockLineCnt[ x ]--;

	 	 						if( i < floatBlockLineCnt[ x ] )
	 	 						{
	 	 							for( int j = i ; j < floatBlockLineCnt[ x ] ; j++ )
	 	 							{
	 	 								floatBlockLine[ x ][ j ].Copy( floatBlockLine[ x ][ j + 1 ] );
	 	 							}
	 	 							i--;
	 	 						}
						
								fallCnt++;

								// The landing sound plays only for the first landing counted by
								// fallCnt, not once per block.
								if( fallCnt == 1 )
								{
									Sound.SetEf( 7, 0 );
								}
	 						}
 	 					}
 	 				}
 	 			}
 	 			catch( Exception e ){}
			}
 		}
	}
	//////////////////////////////////////////////////
	////////// sort
	
	public boolean SortFloatBlockLineByPosY( int x )
	{
		int total = floatBlockLineCnt[ x ] - 1;
		int sorted = 1;

		int in, out;
		
		boolean something_sorted = false;
		
		out = floatBlockLineCnt[ x ] - 1;

		while ( out > 0 && sorted > 0 )
		{
			sorted = 0;
			in = 0;

			while ( in < total )
			{
				if ( floatBlockLine[ x ][ in ].y + floatBlockLine[ x ][ in ].offset_y < floatBlockLine[ x ][ in + 1 ].y + floatBlockLine[ x ][ in + 1 ].offset_y )
				{
					// tempFloatBlk is a shared scratch object, so this sort must not run inside
					// another use of it.
					tempFloatBlk.Copy( floatBlockLine[ x ][ in ] );
					floatBlockLine[ x ][ in ].Copy( floatBlockLine[ x ][ in + 1 ] );
					floatBlockLine[ x ][ in + 1 ].Copy( tempFloatBlk );

					sorted ++;

					something_sorted = true;
				}
				in ++;
			}

			out --;
		}

		////////// correct position

		for( int i = floatBlockLineCnt[ x ] - 1 ; i > 0 ; i-- )
		{
			if( floatBlockLine[ x ][ i ].y + floatBlockLine[ x ][ i ].offset_y >
				floatBlockLine[ x ][ i - 1 ].y + floatBlockLine[ x ][ i - 1 ].offset_y - 90 + 10 )
			{
				floatBlockLine[ x ][ i ].offset_y = floatBlockLine[ x ][ i - 1 ].y + floatBlockLine[ x ][ i - 1 ].offset_y - 90 + 10 - ( floatBlockLine[ x ][ i ].y );
			}
		}

		return something_sorted;
	}
	/**
	 * Out-of-range indexes do nothing; the rest of the line shifts down one slot, keeping order.
	 */
	public void DeleteFloatBlockAtLine( int x, int index )
	{
		if( index < 0 ) return ;
		if( index >= floatBlockLineCnt[ x ] ) return ;

		floatBlockLineCnt[ x ]--;

		if( index < floatBlockLineCnt[ x ] )
		{
			for( int i = index ; i < floatBlockLineCnt[ x ] ; i++ )
			{
				floatBlockLine[ x ][ i ].Copy( floatBlockLine[ x ][ i + 1 ] );
			}
		}
	}
	/**
	 * Only stuck cells holding a block not yet in state 5 are switched, so ChangeState runs once
	 * per block.
	 */
	public void FallStateFinish()
	{
		for( int i = 0 ; i < 64 ; i++ )
		{
			if( stickBlocks[ i ] == 0 ) continue ;
			if( block[ i ].kind < 0 || block[ i ].state == 5 ) continue ;

			block[ i ].ChangeState( 5 );
		}
	}
	/**
	 * Stuck cells are emptied at once by setting kind, with no state change or effect.
	 */
	public void EraseStickInBlocksDirect()
	{
		for( int i = 0 ; i < 64 ; i++ )
		{
			if( stickBlocks[ i ] == 0 ) continue ;
			if( block[ i ].kind < 0 ) continue ;

			block[ i ].kind = -1;
		}
	}

	////////// idle help

	public void InitIdleHelp()
	{
		idleTick = 0;
		idleHelpDir = -1;
		idleHelpIndex = -1;
	}
}
