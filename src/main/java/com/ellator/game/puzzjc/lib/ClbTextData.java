/*
 * Lays out and draws game text on the shared Graph paint. It loads seven font slots and measures
 * strings while discounting inline "$x" color codes and line breaks. It draws single or wrapped
 * lines placed by anchor codes. Wrapping and paging keep their state in static arrays indexed by
 * curTextIndex: StringParser fills parsingTxt with line boundaries, Paging or Paging_Line turn the
 * line count into pages, and DrawCurPageText draws the current page line by line through
 * DrawString. initialize must run before any measuring or drawing, and SetTextIndex must select
 * the slot before wrapping or paging.
 */
package com.ellator.game.puzzjc.lib;

import android.graphics.Color;
import android.graphics.Typeface;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

public class ClbTextData {
	/**
	 * Boundary entries per slot in parsingTxt; a wrapped text uses one more entry than its line
	 * count, because entry 0 is the start of the first line.
	 */
	public static int LINE_MAXNUM = 200;
	/**
	 * Number of independent text slots; every per-slot array below is indexed by curTextIndex or a
	 * textIndex argument in 0..TXT_GROUP_MAX-1.
	 */
	public static int TXT_GROUP_MAX = 5;
	/**
	 * Font slots 0..6 chosen by SetFont; initialize fills this array and the three metric tables
	 * after it for each slot.
	 */
	public static Typeface [] sysFont = new Typeface[7];
	public static int[] sysFontHeight = new int[7];
	public static int[] sysFontWidth = new int[7];
	/**
	 * Width of '$' in each slot, which GetStringWidth_Range subtracts for each markup or
	 * line-break character it finds.
	 */
	public static int[] sysSymbolWidth = new int[7];

	/**
	 * Font slot last chosen by SetFont; it picks the metric-table entries used for anchors, gaps
	 * and markup corrections, so it must match the typeface currently set on Graph.paint.
	 */
	public static int useFontIndex;
	public static int curTextIndex;
	public static short[] curTextLine = new short[TXT_GROUP_MAX];
	public static short[] curCharPos = new short[TXT_GROUP_MAX];
	public static String[] pText = new String[TXT_GROUP_MAX];
	/**
	 * Pen position just after the last segment drawn in each slot, with x already advanced by that
	 * segment's width; written by DrawString and DrawMultiLineString.
	 */
	public static int[] lastTextPos_x = new int[TXT_GROUP_MAX];
	public static int[] lastTextPos_y = new int[TXT_GROUP_MAX];
	/**
	 * StringParser's return value per slot: the number of boundaries, which is lines plus one, or
	 * -1 for null text.
	 */
	public static int[] parsingTxtTotalLine = new int[TXT_GROUP_MAX];
	/**
	 * Per-slot line boundaries: entry k is where line k starts and entry k+1 where it ends
	 * (exclusive), so each boundary also begins the next line.
	 */
	public static short [][] parsingTxt;
	public static byte[] onePageLineNum = new byte[TXT_GROUP_MAX];
	public static byte[] curPage = new byte[TXT_GROUP_MAX];
	public static byte[] totalPage = new byte[TXT_GROUP_MAX];
	/**
	 * While true, every draw goes through Applet.DrawOutlineString with tColor, oColor and
	 * outlineSize instead of Graph.DRAWSTRING.
	 */
	public static Boolean bOutline = false;
	/**
	 * A tColor of 0 makes the draw calls use Graph.copyColor as the fill color instead.
	 */
	public static long tColor;
	public static long oColor;
	public static int outlineSize;
	/**
	 * Lines started by the last DrawMultiLineString call, counting from 1.
	 */
	public static byte drawMultyLineCnt;
	public static String fontName = "fonts/daum_semi_bold.ttf";

	public ClbTextData() {
		initialize();
	}
	
	public static boolean initialize() {
		sysFont[0] = SetFontInfo(0, fontName);
		sysFont[1] = SetFontInfo(1, fontName); 
		sysFont[2] = SetFontInfo(2, fontName); 
		sysFont[3] = SetFontInfo(3, fontName); 
		sysFont[4] = SetFontInfo(4, fontName); 
		sysFont[5] = SetFontInfo(5, fontName); 
		sysFont[6] = SetFontInfo(6, fontName); 

		for(int i=0;i<7;i++){
			SetFont(i);
			// Metrics are read from Graph.paint right after SetFont(i), so each slot's
			// Hangul-syllable width, '$' width and height reflect its own typeface and size.
			sysFontWidth[i] = (int)Graph.paint.measureText("가");
			sysSymbolWidth[i] = (int)Graph.paint.measureText("$");
			// Paint.ascent() is negative, so it is negated before the descent is added to give the
			// full line height.
			sysFontHeight[i] = (int) (Graph.paint.ascent()*-1+Graph.paint.descent());
		}
		// Leaves slot 2 active as the default font; DrawDirectWraping restores the same slot when
		// it finishes.
		SetFont(2);
		
		parsingTxt = new short [TXT_GROUP_MAX][];
		for(int i=0;i<TXT_GROUP_MAX;i++){
			parsingTxt[i] = new short[LINE_MAXNUM];
		}
		curTextIndex = 0;

		return true;
	}
	
	/**
	 * index must be 0..6, since it indexes sysFont and cons.SYSFONT_SIZE_HEIGHT without a check.
	 */
	public static void SetFont(int index) {
		useFontIndex = index;
		
		Graph.paint.setTypeface(sysFont[index]);
		Graph.paint.setTextSize(cons.SYSFONT_SIZE_HEIGHT[index]);
	}
	
	public static void SetFontSize(int size) {
		Graph.paint.setTextSize(size);
	}
	
	public static void SetFontStyle(int index) {
		
	}
	
	/**
	 * A failed asset load is swallowed; the fallback is the system serif face, normal for slots 0
	 * and 1 and bold for the rest.
	 */
	public static Typeface SetFontInfo(int index, String asset){
		Typeface typeface = null;
		
		if(asset != null){
			try{
				typeface = Typeface.createFromAsset(Applet.context.getAssets(), 
						asset);
			}catch(Exception e){
				
			}
		}

		if(typeface == null)
			typeface = Typeface.create(Typeface.SERIF, index < 2 ? Typeface.NORMAL : Typeface.BOLD);

		return typeface;
	}
	
	public static void SetString(String pText1, int index){
		pText[index] = pText1;
	}
	
	public static void SetTextIndex(int index){
		curTextIndex = index;
	}

	public static int GetStringWidth(String pText) {
		return GetStringWidth_Range(pText, 0, -1);
	}
	
	/**
	 * A count of -1 measures from start to the end of the string; any other count takes exactly
	 * that many characters, so the range must lie inside the string or substring throws.
	 */
	public static int GetStringWidth_Range(String pText, int start, int count) {
		int nTotalWidth = 0;
		
		if(pText == null || pText.length() == 0) {
			return 0;
		}
		
		if(count == -1) {
			if(start > 0) {
				pText = pText.substring(start, pText.length());
			}
		} else {
			pText = pText.substring(start, count + start);
		}
		
        char metacharbuf[] = pText.toCharArray();
        int nCount  = metacharbuf.length;
        nTotalWidth = (int)Graph.paint.measureText(pText);

		// color codes ($x, %x) and line breaks are not drawn, so their width is removed
		int i = 0;
		while(i < nCount) {
			if(metacharbuf[i] == '$' || metacharbuf[i] == '%') {
				i++;
				// Each "$x" or "%x" pair is discounted as twice the '$' width whatever its second
				// character is, and both characters are skipped; "$rHi" yields measureText("$rHi")
				// minus 2×sysSymbolWidth.
				nTotalWidth -= sysSymbolWidth[useFontIndex] << 1;
				i++;
				continue;
			}else if(metacharbuf[i] == '\n') {
				nTotalWidth -= sysSymbolWidth[useFontIndex];
			}
			
			i++;
		}
		
		return nTotalWidth;
	}
	
	/**
	 * Raw paint width with no markup discount, used for segments that have already had their color
	 * codes cut out.
	 */
	public static int GetStringWidthFont(String pTexts) {
		if(pTexts == null || pTexts.length() < 1) {
			return 0;
		}
		
		return (int) Graph.paint.measureText(pTexts);
	}

	/**
	 * Outline mode lasts until EndOutlineText, so each call here should be paired with one.
	 */
	public static void BeginOutlineText(long tcolor, long ocolor, int size) {
		bOutline = true;
		tColor = tcolor;
		oColor = ocolor;
		outlineSize = size;
	}

	public static void EndOutlineText() {
		bOutline = false;
	}
	
	/**
	 * Draws the string as is, without parsing color codes; MoveAnchor measures the whole string
	 * and leaves the anchored point in cons.wrapInt_x/y.
	 */
	public static void DrawString_Simple(String pText, int x, int y, int anchor_hor, int anchor_ver) {
		MoveAnchor(pText, x, y, anchor_hor, anchor_ver, 0, -1);
		Graph.DRAWSTRING(cons.wrapInt_x, cons.wrapInt_y, 0, 1, pText);
	}

	public static void DrawString_Simple(String pTexts, int x, int y, int anchor_hor, int anchor_ver, long color) {
		Graph.SetColor(color);
		DrawString_Simple(pTexts, x, y, anchor_hor, anchor_ver);
	}
	
	/**
	 * Returns the number of characters in the adjusted range, 0 when there is nothing to draw, or
	 * -1 when maxlen cut the text short.
	 */
	public static int DrawString(String pTexts, int x, int y, int anchor_hor, int anchor_ver, int start, int count, int maxlen) {
		int     i;
		int     nInputLeft;
		
        if(pTexts == null)return 0;
        if(count == 0) {
        	return 0;
        }
        
        if(start >= pTexts.length()) {
        	return 0;
        }

        // A StringParser line begins on the space or line break that ended the previous line, so
        // one leading space and one leading break are skipped here.
        if(pTexts.charAt(start) == ' '){
        	start++;
        	count--;
        }
        
        if(pTexts.charAt(start) == '\n') {
        	start++;
        	count--;
        }else if(pTexts.charAt(start) == '\\' && pTexts.charAt(start + 1) == 'n') {
        	start += 2;
        	count -= 2;
        }
        
        
        // A negative count means draw to the end of the string, measured after the skips above.
        if(count < 0) {
        	count = pTexts.length() - start;
        }
        
        // A trailing newline is dropped so the anchor width computed next does not include it.
        if(count > 0 && pTexts.charAt(start + count - 1) == '\n') {
        	count--;
        }

        MoveAnchor(pTexts, x, y, anchor_hor, anchor_ver, start, count);
        
        int nX = cons.wrapInt_x;
        int nY = cons.wrapInt_y, nEndIndex = count + start, nStartIndex = start;
        
        
		char[] metacharbuf = pTexts.toCharArray();
		
		i = start;
		nInputLeft = 0;
		while(i < nEndIndex && metacharbuf[i] != '\0') {
			if(pTexts.charAt(i) == '$' && i + 1 < nEndIndex) {
                switch(pTexts.charAt(i + 1))
                {
					case 'a':
					case 'b':
					case 'g':
					case 'k':
					case 'o':
					case 'p':
					case 'r':
					case 's':
					case 'w':
					case 'y':
						// The segment shrinks by nInputLeft, the number of line-break characters
						// seen since the last flush.
						String buffer = new String(metacharbuf, nStartIndex, i - nStartIndex - nInputLeft);
						
						if(!bOutline){
							Graph.DRAWSTRING(nX,nY,0,0,buffer);
						}else{
							Applet.DrawOutlineString(nX,nY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,buffer,outlineSize);
						}
						// The raw width is enough here because the segment holds no color codes.
						nX += GetStringWidthFont(buffer);
						
						switch(pTexts.charAt(i+1)) {
						case 'r':
							Graph.SetColor(Color.RED);
							break;
						case 'g':
							Graph.SetColor(Color.GREEN);
							break;	
						case 'w':
							Graph.SetColor(Color.WHITE);
							break;	
						case 'y':
							Graph.SetColor(Color.YELLOW);
							break;	
						case 'o':
							Graph.SetColor(0xFFFF6600);
							break;	

						case 's':
							Graph.SetColor(0xFF3DFDFF);
							break;	

						case 'b':
							Graph.SetColor(Color.BLUE);
							break;	

						case 'k':
							Graph.SetColor(Color.BLACK);
							break;	

						case 'p':
							Graph.SetColor(0xFFFFC0AD);
							break;	

						case 'a':
							Graph.SetColor(Color.GRAY);
							break;	
						}
						
						nInputLeft = 0;
						i += 2;
						nStartIndex = i;
						continue;
					// An unrecognized letter after '$' is not a code; the '$' stays in the segment
					// and is drawn.
					default:
						i++;
						break;
                }
            }else if(pTexts.charAt(i) == '\n') {
                i++;
                nInputLeft++;
            }else if(pTexts.charAt(i) == '\\' && pTexts.charAt(i + 1) == 'n') {
                i += 2;
                nInputLeft += 2;
            }else{
            	i++;
            }
			
			// maxlen limits how many characters are shown; with start 10 and maxlen 4, drawing
			// stops when i reaches 14 and -1 tells the caller to stop its page loop.
			if(maxlen > 0 && i - start >= maxlen) {
				String buffer = new String(metacharbuf, nStartIndex, i - nStartIndex);
				
				if(!bOutline){
					Graph.DRAWSTRING(nX,nY,0,0,buffer);
				}else{
					Applet.DrawOutlineString(nX,nY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,buffer,outlineSize);
				}
				
				lastTextPos_x[curTextIndex] = nX;
				lastTextPos_y[curTextIndex] = nY;
				lastTextPos_x[curTextIndex] += ClbTextData.GetStringWidth(buffer);
	            return -1;
			}
		}
		String printBuffer = new String(metacharbuf, nStartIndex, i - nStartIndex - nInputLeft);
		
		if(!bOutline){
			Graph.DRAWSTRING(nX, nY, 0, 0,printBuffer);
		}else{
			Applet.DrawOutlineString(nX, nY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,printBuffer,outlineSize);
		}
		
		lastTextPos_x[curTextIndex] = nX;
		lastTextPos_y[curTextIndex] = nY;
		lastTextPos_x[curTextIndex] += ClbTextData.GetStringWidth(printBuffer);
		
        return nEndIndex - start;
    }
	
	
	/**
	 * Only the vertical anchor is applied: 0 adds a full font height to y, 1 adds half, other
	 * values leave y unchanged.
	 */
	public static int DrawMultiLineString(String pTexts, int x, int y, int anchor_hor, int anchor_ver, int maxWidth, int maxLines, int start, int len, int vgap, int maxlen) {
		if (anchor_ver == 0) {
			y += sysFontHeight[useFontIndex];
		} else if (anchor_ver == 1) {
			y += sysFontHeight[useFontIndex]>>1;
		}
		return DrawMultiLineString(pTexts, x, y, maxWidth, maxLines, start, len, vgap, maxlen);
		
	}

	/**
	 * Wraps character by character, not by word, and returns how many characters were consumed
	 * from start.
	 */
	public static int DrawMultiLineString(String pTexts, int xStart, int nTmpY, int maxWidth, int maxLines, int start, int len, int vgap, int maxlen) {
		int     i;
		int     nX;
		int 	nStartIndex, nEndIndex;
		
        if(pTexts == null) {
        	return -1;
        }
        if(len == 0){
        	return -1;
        }

        drawMultyLineCnt=1;
        
        nX = xStart;
        // With no gap given, lines are 1.2 font heights apart; a 30-pixel font gives 36.
        if(vgap<=0)
        	vgap = (int)(sysFontHeight[useFontIndex]*1.2);
        
        nStartIndex = start;
        // A len of -1 runs to the end of the text.
        nEndIndex = len == -1 ? pTexts.length() : start + len;
        
		char[] metacharbuf = pTexts.toCharArray();
		
		i = start;
		while(i < nEndIndex && metacharbuf[i] != '\0') {
			if(pTexts.charAt(i) == '$' && i + 1 < nEndIndex) {
                switch(pTexts.charAt(i + 1))
                {
					case 'a':
					case 'b':
					case 'g':
					case 'k':
					case 'o':
					case 'p':
					case 'r':
					case 's':
					case 'w':
					case 'y':
						String buffer = new String(metacharbuf, nStartIndex, i - nStartIndex);
						if(!bOutline){
							Graph.DRAWSTRING(nX,nTmpY,0,0,buffer);
						}else{
							Applet.DrawOutlineString(nX,nTmpY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,buffer,outlineSize);
						}
						nX += GetStringWidthFont(buffer);
						
						switch(pTexts.charAt(i+1)) {
						case 'r':
							Graph.SetColor(Color.RED);
							break;
						case 'g':
							Graph.SetColor(Color.GREEN);
							break;	
						case 'w':
							Graph.SetColor(Color.WHITE);
							break;	
						case 'y':
							Graph.SetColor(Color.YELLOW);
							break;	
						case 'o':
							Graph.SetColor(0xFFFF6600);
							break;	

						case 's':
							Graph.SetColor(0xFF3DFDFF);
							break;	

						case 'b':
							Graph.SetColor(Color.BLUE);
							break;	

						case 'k':
							Graph.SetColor(Color.BLACK);
							break;	

						case 'p':
							Graph.SetColor(0xFFFFC0AD);
							break;	

						case 'a':
							Graph.SetColor(Color.GRAY);
							break;
						}
						// The two code characters are skipped and the next segment starts after
						// them, keeping the color just set.
						nStartIndex = i + 2;
						i = nStartIndex;
						continue;
					default:
						i++;
						break;
                }
            } else {
				if(pTexts.charAt(i) == '\n') {
					String b = new String(metacharbuf, nStartIndex, i - nStartIndex);
					if(!bOutline){
						Graph.DRAWSTRING(nX, nTmpY, 0,0, b);
					}else{
						Applet.DrawOutlineString(nX,nTmpY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,b,outlineSize);
					}
					
					lastTextPos_x[curTextIndex] = nX;
					lastTextPos_y[curTextIndex] = nTmpY;
					lastTextPos_x[curTextIndex] += ClbTextData.GetStringWidth(b);
					
					nX = xStart;

					// A maxLines of 0 or less never becomes 0 after the pre-decrement, so then
					// only the clip bottom ends drawing.
					nStartIndex = i + 1;
					i = nStartIndex;
					nTmpY += vgap;
					drawMultyLineCnt++;

					// stop when the line limit or the bottom of the clip area is reached
					if(--maxLines == 0 || nTmpY > Graph.gClip_ey - vgap) {
						break;
					}
					continue;
				}
				// Spaces at the start of a line are skipped, whether the line began after a break
				// or after a wrap.
				if(i == nStartIndex && metacharbuf[i] == ' '){
					nStartIndex++;
					i = nStartIndex;
					continue;
				}
				String b = new String(metacharbuf, nStartIndex, i - nStartIndex);
				// nX is an absolute x, so maxWidth acts as a right-edge coordinate; the second
				// condition keeps at least one character per line even when that character alone
				// is too wide.
				if(GetStringWidthFont(b + metacharbuf[i]) + nX > maxWidth && (i > nStartIndex || nX > xStart)) {
					
					if(!bOutline){
						Graph.DRAWSTRING(nX, nTmpY, 0,0, b);
					}else{
						Applet.DrawOutlineString(nX, nTmpY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,b,outlineSize);
					}
					
					lastTextPos_x[curTextIndex] = nX;
					lastTextPos_y[curTextIndex] = nTmpY;
					lastTextPos_x[curTextIndex] += ClbTextData.GetStringWidth(b);
					
					nX = xStart;
					// The character that did not fit is not consumed; it becomes the first
					// character of the next line.
					nStartIndex = i;
					nTmpY += vgap;
					drawMultyLineCnt++;

					if(--maxLines == 0 || nTmpY > Graph.gClip_ey - vgap) {
						break;
					}
					continue;
				}
				i++;
            }

			// maxlen is compared with the absolute index i, not with the count since start.
			if(maxlen > 0 && i >= maxlen) {
				break;
			}
		}
		
		// After a break from a wrap or newline, nStartIndex equals i, so only text still pending
		// is drawn here.
		if(i > nStartIndex){
			String b = new String(metacharbuf, nStartIndex, i - nStartIndex);
			if(!bOutline){
				Graph.DRAWSTRING(nX, nTmpY, 0,0, b);
			}else{
				Applet.DrawOutlineString(nX,nTmpY,0,0,tColor!=0x0?tColor:Graph.copyColor,oColor,b,outlineSize);
			}
			
			lastTextPos_x[curTextIndex] = nX;
			lastTextPos_y[curTextIndex] = nTmpY;
			lastTextPos_x[curTextIndex] += ClbTextData.GetStringWidth(b);
		}
        return i - start;
    }

	/**
	 * Draws the current page of slot curTextIndex from its parsingTxt boundaries, one DrawString
	 * call per line, advancing y by verline_gab even for empty lines.
	 */
	public static void DrawCurPageText(int x, int y, int anchor_hor, int anchor_ver, int verline_gab, int maxlen) {
		int i;
		int size;
		
		// 출력할 개행 간격이 정의되어 있지 않다면 폰트의 세로 길이에 맞게 설정한다.
		if(verline_gab <= 0 && verline_gab <= 0) {
			verline_gab = (int) (1.2*sysFontHeight[useFontIndex]);
		}
		
		if(maxlen < 0) {
			
			// Line i of the page uses boundaries curPage*onePageLineNum+i and the one after; page
			// 1 with 3 lines per page reads entries 3 through 6.
			for(i = 0; i < onePageLineNum[curTextIndex]; i++) {
				size = parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1] - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i];
				
				if(size > 0){
					DrawString(pText[curTextIndex], x, y, anchor_hor, anchor_ver, parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i], size, -1);
				}	
				y += verline_gab;
			}	
			
		} else {
			// With a maxlen, page 0 subtracts each line's drawn length from maxlen, while later
			// pages subtract the line's start offset, treating maxlen as a position in the whole
			// text.
			int   curTxtTotLen = 0;
			
			for(i = 0; i < onePageLineNum[curTextIndex]; i++) {
				size = parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1];
				if(size > 0){
					if(curPage[curTextIndex] == 0) {
						curTxtTotLen = parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1] - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i];
						if(curTxtTotLen > 0) {
							int ret = DrawString(pText[curTextIndex], x, y, anchor_hor, anchor_ver, parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i], parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1] - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i], maxlen);
							if(ret < 0) {
								break;
							}
							maxlen -= ret;
						}
					} else {
						int nAvailLen;

						nAvailLen = maxlen - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i];
					
						int curTxtTotLen2 = parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1] - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i];
						
						if(curTxtTotLen2 > 0 && DrawString(pText[curTextIndex], x, y, anchor_hor, anchor_ver, parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i], parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i + 1] - parsingTxt[curTextIndex][curPage[curTextIndex] * onePageLineNum[curTextIndex] + i], nAvailLen) < 0) {
							break;
						}
					}
				}
				
				y += verline_gab;
			}	
		}
	}

	// 직접 wrap을 계산해서 출력한다.
	public static void DrawDirectWraping(String text, int x, int y, int width, int height, int gab, int anchor_hor, int anchor_ver, long color, int fontIndex, int textIndex){
		// Sets color, slot and font, wraps and pages the text, and restores font slot 2 and text
		// slot 0 afterwards.
		Graph.SetColor(color);
		SetTextIndex(textIndex);
		SetFont(fontIndex);
		WordWrapingPage(text, width, height, gab,textIndex);
		// Centered or bottom anchors move y up for the extra lines; 3 lines with gab 40 and anchor
		// 1 give y -= 2×20 = 40.
		if(Paging_GetLine(curTextIndex) > 1){
			if(anchor_ver == 1){
				y -= (Paging_GetLine(curTextIndex) - 1) * (gab / 2);
			}else if(anchor_ver == 2){
				y -= (Paging_GetLine(curTextIndex) - 1) * gab;
			}
		}
		DrawCurPageText(x,y,anchor_hor,anchor_ver,gab,-1);
		SetFont(2);
		SetTextIndex(0);
	}
	
	/**
	 * Shifts y by the total line count rather than the current page's count, then draws centered
	 * on both axes.
	 */
	public static void DrawCurPageAndWordPage(String text, int x, int y, int width, int height, int gap,int anchor_ver, int textIndex, long color){
		SetTextIndex(textIndex);
		WordWrapingPage(text, width, height, gap,textIndex);
		Graph.SetColor(color);
		if(anchor_ver == 1){
			// The total is boundaries minus one, so 4 lines with gap 30 and anchor 1 give y -= 45.
			y -= ((ClbTextData.GetParsingTextTotalLine()-1) * gap) / 2;
		}else if(anchor_ver == 2){
			y -= (ClbTextData.GetParsingTextTotalLine()-1) * gap;
		}
		DrawCurPageText(x,y,1, 1,gap, -1);
		SetTextIndex(0);
	}
	
	/**
	 * Boundaries and line count go to the curTextIndex slot.
	 */
	public static void WordWraping(String text, int maxlen) {
		parsingTxtTotalLine[curTextIndex] = StringParser(text, maxlen);
	}
	
	/**
	 * The text is stored under textIndex, but wrapping and paging write to curTextIndex, so
	 * SetTextIndex(textIndex) must be called first, as DrawDirectWraping does.
	 */
	public static void WordWrapingPage(String text, int maxlen, int height, int gap, int textIndex) {
                
		pText[textIndex]= text;

		WordWraping(text, maxlen);
		Paging(useFontIndex, height, gap);
	}

	public static void WordWrapingPage(byte[] text, int maxlen, int height, int gap, int textIndex) {
		 int len = ClbUtil.strlen(text);
		 
		try{
			// If decoding with cons.encodingChar fails, the exception is swallowed and the slot
			// keeps its previous text.
			pText[textIndex] = new String(text, 0, len,cons.encodingChar);
		}catch(Exception e){
		}
							
		WordWraping(pText[textIndex], maxlen);
		Paging(useFontIndex, height, gap);
	}
	
	public static void WordWrapingPage_Line(String text, int maxlen, int lines, int textIndex) {
                
		pText[textIndex]= text;
		WordWraping(text, maxlen);
		Paging_Line(useFontIndex, lines);
	}

	public static void WordWrapingPage_Line(byte[] text, int maxlen, int lines, int textIndex) {
		 int len = ClbUtil.strlen(text);
		 
		try{
			pText[textIndex] = new String(text, 0, len,cons.encodingChar);
		}catch(Exception e){
		}
							
		WordWraping(pText[textIndex], maxlen);
		Paging_Line(useFontIndex, lines);
	}
	
	/**
	 * Lines per page are height divided by gap, or by the font height when gap is 0 or less, and
	 * at least 1; height 300 and gap 36 give 8, so 20 lines (total 21) give 20/8 = 2 plus 1 for
	 * the remainder, which is 3 pages.
	 */
	public static void Paging(int nFontIndex, int height, int gap) {
		curPage[curTextIndex] = 0;
		onePageLineNum[curTextIndex] = (byte) (height / (gap<=0?sysFontHeight[nFontIndex]:gap));

		if(onePageLineNum[curTextIndex] <= 0) {
			onePageLineNum[curTextIndex] = 1;
		}
		
		totalPage[curTextIndex] = (byte) ((parsingTxtTotalLine[curTextIndex] -1) / onePageLineNum[curTextIndex]);
		if((parsingTxtTotalLine[curTextIndex] -1) % onePageLineNum[curTextIndex] != 0) {
			totalPage[curTextIndex]++;
		}
	}

	/**
	 * Same page count as Paging, but the lines per page are given directly.
	 */
	public static void Paging_Line(int nFontIndex, int lines) {
		curPage[curTextIndex] = 0;
		onePageLineNum[curTextIndex] = (byte) (lines);

		if(onePageLineNum[curTextIndex] <= 0) {
			onePageLineNum[curTextIndex] = 1;
		}
		
		totalPage[curTextIndex] = (byte) ((parsingTxtTotalLine[curTextIndex] -1) / onePageLineNum[curTextIndex]);
		if((parsingTxtTotalLine[curTextIndex] -1) % onePageLineNum[curTextIndex] != 0) {
			totalPage[curTextIndex]++;
		}
	}
	
	/**
	 * Counts the lines on slot index's current page whose end boundary lies past their start;
	 * slots with no text after them count as empty.
	 */
	public static int Paging_GetLine(int index){
		int curTxtTotLen;
		int line = 0;
		
		for(int i = 0; i < onePageLineNum[index]; i++) {
			
			curTxtTotLen = parsingTxt[index][curPage[index] * onePageLineNum[index] + i + 1] - parsingTxt[index][curPage[index] * onePageLineNum[index] + i];
			if(curTxtTotLen <= 0) continue;
			line ++;
		}	
		return line;
	}

	/**
	 * Moves only while the result stays below totalPage; isNextPage and isPrePage make the same
	 * checks without moving.
	 */
	public static boolean NextPage() {
		if(curPage[curTextIndex] + 1 < totalPage[curTextIndex]) {
			curPage[curTextIndex]++;
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean PrePage() {
		if(curPage[curTextIndex] - 1 >= 0) {
			curPage[curTextIndex]--;
			return true;
		} else {
			return false;
		}
	}

	
	public static boolean isNextPage() {
		if(curPage[curTextIndex] + 1 < totalPage[curTextIndex]) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isPrePage() {
		if(curPage[curTextIndex] - 1 >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Advances the slot's line cursor and restarts its character position at 0; GoLine sets the
	 * line directly.
	 */
	public static void NextLine() {
		++curTextLine[curTextIndex];
		curCharPos[curTextIndex] = 0;
	}
	
	public static void GoLine(int nLine) {
		curTextLine[curTextIndex] = (short)nLine;
		curCharPos[curTextIndex] = 0;
	}
		
	public static int GetCurPage() {
		return curPage[curTextIndex];
	}
	
	public static int GetTotalPage() {
		return totalPage[curTextIndex];
	}
	
	public static int GetOnePageLineNum() {
		return onePageLineNum[curTextIndex];
	}
	
	public static int GetParsingTextTotalLine() {
		return parsingTxtTotalLine[curTextIndex];
	}
	
	// returns the index of data, or of a line break flagged with CR ('\n') or ENTER ("\\n")
	static int StringFindIndex(char str[], char data, int startIndex) {
		
		// The flags sit above any realistic index so they can be OR'd into the result; callers
		// recover the index with & 0x0FFFFFFF.
		final int CR 	= 0x20000000;
		final int ENTER = 0x40000000;
		
		char[] pStr = str;
		if(pStr == null)
			return -2;
		
		int nLen = pStr.length;
		if(nLen < startIndex)
			return -3;
		
		int i = startIndex;
		
		// A match on data is checked first, and line breaks are flagged only before the last
		// character.
		while(i < nLen) {
			if(pStr[i] == data)
				return i;
			
			if(i < nLen - 1 && pStr[i] == '\n')	
				return i | CR;
			if(i < nLen - 1 && pStr[i] == '\\' && pStr[i + 1] == 'n')
				return i | ENTER;
			
			i++;
			
		}
		// With no match, the last index comes back unflagged, so StringParser treats the end of
		// text as a word end; an empty array gives -1.
		return i-1;

	}

	
	/**
	 * Assuming every character measures 10 and maxlen is 50, "ab cd ef" yields boundaries 0, 5, 8
	 * and returns 3: "ab cd" fits at 50, adding "ef" would reach 80, so the line closes on the
	 * space at 5.
	 */
	static int StringParser(String text, int maxlen) {
		final int CR    = 0x20000000;
		final int ENTER = 0x40000000;
		// =================================================================================
		int nTempWidth;
		int nStartIndexTemp;
		int nStartIndex;
		int nSearchIndex;
		int nTemp;
		int nCount=1;
		int index;
		int i, j;
		boolean	bspacecheck;
		
		if(text == null) {
			return -1;
		}
		
		char [] str = text.toCharArray();
		
		// Entry 0 stays 0 as the start of the first line; nCount starts at 1 for the first end
		// boundary.
		for(i = 0; i < 100; i++) {
			parsingTxt[curTextIndex][i] = 0;
		}

		nSearchIndex = 0;
		nStartIndexTemp = 0;
		j = 0;

		while(nSearchIndex < str.length) {
			nTemp = StringFindIndex(str, ' ', nSearchIndex);
			if(nTemp < 0)
				break;
			index = nTemp & 0x0FFFFFFF;
			if(index >= str.length)
				break;

			if(str[index] == ' ')
				bspacecheck=true;
			else
				bspacecheck=false;

			// A line break ends the line at its own index; the next line starts with that break,
			// which DrawString skips.
			if((nTemp & CR) != 0) {
				parsingTxt[curTextIndex][nCount++] = bspacecheck?(short)(index - 1):(short)index;
				nStartIndexTemp = index + 1;
				nStartIndex = nStartIndexTemp;
				nTemp = index;
				j = 0;
			} else {
				nStartIndex = nStartIndexTemp;
				nStartIndexTemp = nSearchIndex;
			}
			
			if((nTemp & ENTER) != 0) {
				index = nTemp & 0x0FFFFFFF;
				parsingTxt[curTextIndex][nCount++] = bspacecheck?(short)(index-1):(short)index;
				nStartIndexTemp = index + 1;
			}else {
				// Word length from the current word start to the found separator, minus the space
				// itself.
				nTempWidth = index - nStartIndexTemp + 1;
				if(bspacecheck)
					nTempWidth--;
				// a single word wider than the line is broken on its own
				if(j == 0 && (GetStringWidth_Range(text, nStartIndex, nTempWidth) >= maxlen)) { 
					parsingTxt[curTextIndex][nCount++] = bspacecheck?(short)(nStartIndex + nTempWidth - 1):(short)(nStartIndex + nTempWidth);
					nStartIndexTemp = index + 1;
					nSearchIndex = nStartIndexTemp;
					continue;
				}

				// Extends the measured range back to the line start, so the check below covers the
				// whole line so far.
				nTempWidth = nStartIndexTemp - nStartIndex + nTempWidth;

				// If the line still fits, j counts the word and the search continues past the
				// space with the line start unchanged.
				if(GetStringWidth_Range(text, nStartIndex, nTempWidth) <= maxlen) {
					if(index != str.length - 1) {
						j++;
						nStartIndexTemp = nStartIndex;
						nSearchIndex = index + 1;
						continue;
					}
					parsingTxt[curTextIndex][nCount++] = bspacecheck?(short)index:(short)(index +1);
					nStartIndexTemp = index + 1;
				} else {
					// On overflow the boundary goes on the space before the current word, and the
					// line restarts at that word with j reset.
					if(nStartIndexTemp != nStartIndex) {
						bspacecheck = str[nStartIndexTemp-1]==' ';
					}
					parsingTxt[curTextIndex][nCount++] = bspacecheck?(short)(nStartIndexTemp-1):(short)nStartIndexTemp;
				}
			}
			
			nSearchIndex = nStartIndexTemp;
			j=0;
		}
		
		return nCount;
	}
	
	/**
	 * Horizontal anchor 0 keeps x, 1 centers and 2 right-aligns by the markup-discounted width of
	 * the range; results go to cons.wrapInt_x/y for the caller to read.
	 */
	static void MoveAnchor(String str, int x, int y, int anchor_hor, int anchor_ver, int start, int len) {
		int nFontHeight;
		
		nFontHeight = sysFontHeight[useFontIndex];
		// Null text returns before writing cons.wrapInt_x/y, leaving their previous values.
		if(str == null) {
			return;
		}
		
        switch (anchor_hor)
        {
        case 0:
        	
            break;
            
        case 1:
        	x -= ClbTextData.GetStringWidth_Range(str, start, len) >> 1;
            break;
            
        case 2:
        	x -= ClbTextData.GetStringWidth_Range(str, start, len);
            break;
            
        default:
            break;
        }

        switch (anchor_ver)
        {
        case 0:
        	y += nFontHeight;
            break;
            
        case 1:
        	y += (nFontHeight >> 1);
        	break;
            
        case 2:
        	break;
        }
        
        cons.wrapInt_x = x;
        cons.wrapInt_y = y;
	}
}
