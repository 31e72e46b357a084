#!/usr/bin/env python3
"""Makes the game's placeholder data files under src/main/assets.

Run from the repository root: python3 tools/make_assets.py
Standard library only. Every image is one solid shape (plus a word where it helps) in a small
PNG made here, wrapped in the engine's own formats (see ClbLoader):
  image      00 | kind 0 ImgData: s16 id, u8 n, n x (i32 len, PNG)
             00 | kind 2 ImgDataPack: the same, then s16 parts, parts x (s16 x, y, w, h)
  animation  01 00 00 | u8 1 | s16 image, s16 0, s16 0 | container kind 7 | 1 wrap kind 0
             with 1 part kind 1 (the image, centred) | no camera
  character  02 00 00 | counts (1 motion, 1 base layer) | 3 resource groups | wrap + part
All shorts and ints are little-endian. List files end their lines in CR LF.
Ids come from Rid.java, so every sprite (i_*), animation (a_*) and character (c_*, bossb_*) id
there gets a file; EXTRA adds the few sprites the code loads that have no name there.
"""
import os
import re
import shutil
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
RID = os.path.join(ROOT, 'src', 'main', 'java', 'com', 'ellator', 'game', 'puzzjc', 'Rid.java')
FONT_SRC = '/usr/share/fonts/truetype/nanum/NanumSquareB.ttf'   # Debian package fonts-nanum

# ---------------------------------------------------------------- 5x7 pixel font for the words
GLYPHS = {
	'A': '01110 10001 10001 11111 10001 10001 10001', 'B': '11110 10001 10001 11110 10001 10001 11110',
	'C': '01110 10001 10000 10000 10000 10001 01110', 'D': '11110 10001 10001 10001 10001 10001 11110',
	'E': '11111 10000 10000 11110 10000 10000 11111', 'F': '11111 10000 10000 11110 10000 10000 10000',
	'G': '01110 10001 10000 10111 10001 10001 01111', 'H': '10001 10001 10001 11111 10001 10001 10001',
	'I': '01110 00100 00100 00100 00100 00100 01110', 'J': '00111 00010 00010 00010 00010 10010 01100',
	'K': '10001 10010 10100 11000 10100 10010 10001', 'L': '10000 10000 10000 10000 10000 10000 11111',
	'M': '10001 11011 10101 10101 10001 10001 10001', 'N': '10001 10001 11001 10101 10011 10001 10001',
	'O': '01110 10001 10001 10001 10001 10001 01110', 'P': '11110 10001 10001 11110 10000 10000 10000',
	'Q': '01110 10001 10001 10001 10101 10010 01101', 'R': '11110 10001 10001 11110 10100 10010 10001',
	'S': '01111 10000 10000 01110 00001 00001 11110', 'T': '11111 00100 00100 00100 00100 00100 00100',
	'U': '10001 10001 10001 10001 10001 10001 01110', 'V': '10001 10001 10001 10001 10001 01010 00100',
	'W': '10001 10001 10001 10101 10101 10101 01010', 'X': '10001 10001 01010 00100 01010 10001 10001',
	'Y': '10001 10001 01010 00100 00100 00100 00100', 'Z': '11111 00001 00010 00100 01000 10000 11111',
	'0': '01110 10001 10011 10101 11001 10001 01110', '1': '00100 01100 00100 00100 00100 00100 01110',
	'2': '01110 10001 00001 00010 00100 01000 11111', '3': '11111 00010 00100 00010 00001 10001 01110',
	'4': '00010 00110 01010 10010 11111 00010 00010', '5': '11111 10000 11110 00001 00001 10001 01110',
	'6': '00110 01000 10000 11110 10001 10001 01110', '7': '11111 00001 00010 00100 01000 01000 01000',
	'8': '01110 10001 10001 01110 10001 10001 01110', '9': '01110 10001 10001 01111 00001 00010 01100',
	'+': '00000 00100 00100 11111 00100 00100 00000', '-': '00000 00000 00000 11111 00000 00000 00000',
	',': '00000 00000 00000 00000 01100 00100 01000', '.': '00000 00000 00000 00000 00000 01100 01100',
	'/': '00001 00010 00010 00100 01000 01000 10000', 'x': '00000 10001 01010 00100 01010 10001 00000',
	'!': '00100 00100 00100 00100 00100 00000 00100', '?': '01110 10001 00001 00010 00100 00000 00100',
	'%': '11001 11010 00010 00100 01000 01011 10011', ':': '00000 01100 01100 00000 01100 01100 00000',
	'*': '00000 10101 01110 11111 01110 10101 00000', ' ': '00000 00000 00000 00000 00000 00000 00000',
}


def text_width(s, sc):
	return len(s) * 6 * sc - sc


# ---------------------------------------------------------------- drawing into RGBA pixels
class Canvas:
	def __init__(self, w, h):
		self.w, self.h = w, h
		self.px = bytearray(w * h * 4)

	def rect(self, x0, y0, x1, y1, c):
		x0, y0, x1, y1 = max(0, x0), max(0, y0), min(self.w, x1), min(self.h, y1)
		if x1 <= x0:
			return
		row = bytes(c) * (x1 - x0)
		for y in range(y0, y1):
			o = (y * self.w + x0) * 4
			self.px[o:o + len(row)] = row

	def dot(self, x, y, c):
		if 0 <= x < self.w and 0 <= y < self.h:
			o = (y * self.w + x) * 4
			self.px[o:o + 4] = bytes(c)

	def fill(self, inside, x0, y0, x1, y1, c):
		for y in range(max(0, y0), min(self.h, y1)):
			for x in range(max(0, x0), min(self.w, x1)):
				if inside(x + 0.5, y + 0.5):
					self.dot(x, y, c)

	def text(self, s, cx, cy, sc, c, outline=None):
		x = cx - text_width(s, sc) // 2
		y = cy - 7 * sc // 2
		for pas in ((outline, True), (c, False)) if outline else ((c, False),):
			col, grow = pas
			xx = x
			for ch in s:
				g = GLYPHS.get(ch, GLYPHS['?']).split()
				for r in range(7):
					for k in range(5):
						if g[r][k] == '1':
							if grow:
								self.rect(xx + k * sc - 1, y + r * sc - 1, xx + (k + 1) * sc + 1, y + (r + 1) * sc + 1, col)
							else:
								self.rect(xx + k * sc, y + r * sc, xx + (k + 1) * sc, y + (r + 1) * sc, col)
				xx += 6 * sc


def rgba(c, a=255):
	return (c[0], c[1], c[2], a)


def darker(c, f=0.55):
	return tuple(int(v * f) for v in c[:3])


def lighter(c, f=0.5):
	return tuple(int(v + (255 - v) * f) for v in c[:3])


def ink_for(c):
	# black words on light shapes, white words on dark ones
	return (0, 0, 0, 255) if (c[0] * 299 + c[1] * 587 + c[2] * 114) / 1000 > 150 else (255, 255, 255, 255)


def star_inside(cx, cy, r):
	import math
	pts = []
	for i in range(10):
		a = -math.pi / 2 + i * math.pi / 5
		rr = r if i % 2 == 0 else r * 0.45
		pts.append((cx + rr * math.cos(a), cy + rr * math.sin(a)))

	def inside(x, y):
		n, j, res = len(pts), len(pts) - 1, False
		for i in range(n):
			xi, yi = pts[i]
			xj, yj = pts[j]
			if (yi > y) != (yj > y) and x < (xj - xi) * (y - yi) / (yj - yi) + xi:
				res = not res
			j = i
		return res
	return inside


def shape(cv, kind, x0, y0, w, h, col, alpha=255):
	"""One solid shape with a darker rim, inside the box (x0, y0, w, h)."""
	c, rim = rgba(col, alpha), rgba(darker(col), alpha)
	b = max(2, min(6, min(w, h) // 16))
	cx, cy = x0 + w / 2.0, y0 + h / 2.0
	if kind == 'rect':
		cv.rect(x0, y0, x0 + w, y0 + h, rim)
		cv.rect(x0 + b, y0 + b, x0 + w - b, y0 + h - b, c)
	elif kind == 'frame':
		cv.rect(x0, y0, x0 + w, y0 + h, c)
		cv.rect(x0 + b * 2, y0 + b * 2, x0 + w - b * 2, y0 + h - b * 2, (0, 0, 0, 0))
	elif kind in ('circle', 'ring'):
		rx, ry = w / 2.0, h / 2.0
		cv.fill(lambda x, y: ((x - cx) / rx) ** 2 + ((y - cy) / ry) ** 2 <= 1, x0, y0, x0 + w, y0 + h, rim)
		rx2, ry2 = rx - b, ry - b
		cv.fill(lambda x, y: ((x - cx) / rx2) ** 2 + ((y - cy) / ry2) ** 2 <= 1, x0, y0, x0 + w, y0 + h, c)
		if kind == 'ring':
			rx3, ry3 = rx * 0.6, ry * 0.6
			cv.fill(lambda x, y: ((x - cx) / rx3) ** 2 + ((y - cy) / ry3) ** 2 <= 1, x0, y0, x0 + w, y0 + h, (0, 0, 0, 0))
	elif kind == 'diamond':
		cv.fill(lambda x, y: abs(x - cx) / (w / 2.0) + abs(y - cy) / (h / 2.0) <= 1, x0, y0, x0 + w, y0 + h, c)
	elif kind == 'star':
		cv.fill(star_inside(cx, cy + h * 0.05, min(w, h) / 2.0), x0, y0, x0 + w, y0 + h, c)
	elif kind == 'arrow':	# points right
		cv.fill(lambda x, y: x >= x0 and abs(y - cy) <= (x0 + w - x) * h / (2.0 * w), x0, y0, x0 + w, y0 + h, c)
	elif kind == 'arrow_l':	# points left
		cv.fill(lambda x, y: abs(y - cy) <= (x - x0) * h / (2.0 * w), x0, y0, x0 + w, y0 + h, c)


def label(cv, s, x0, y0, w, h, col, maxsc=6, where='c'):
	if not s:
		return
	s = s.upper() if len(s) > 1 else s
	sc = min(maxsc, (w - 6) // max(1, 6 * len(s) - 1), (h - 4) // 9)
	while sc < 1 and len(s) > 1:
		s = s[:-1]
		sc = min(maxsc, (w - 6) // max(1, 6 * len(s) - 1), (h - 4) // 9)
	if sc < 1:
		return
	ink = ink_for(col)
	if where == 'c':
		cv.text(s, x0 + w // 2, y0 + h // 2, sc, ink)
	else:	# small, at the bottom left, so the words the code draws over a panel stay clear
		sc = min(sc, 2)
		cv.text(s, x0 + 10 + text_width(s, sc) // 2, y0 + h - 10 - 7 * sc // 2, sc, ink)


def png(cv):
	raw = b''.join(b'\x00' + bytes(cv.px[y * cv.w * 4:(y + 1) * cv.w * 4]) for y in range(cv.h))

	def chunk(t, d):
		return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
	return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', cv.w, cv.h, 8, 6, 0, 0, 0))
			+ chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- colours
NAVY, SLATE, TEAL = (40, 62, 92), (70, 96, 122), (36, 110, 120)
GREEN, RED, BLUE, ORANGE = (56, 168, 80), (206, 64, 56), (58, 116, 214), (236, 150, 36)
YELLOW, GOLD, GREY, WHITE = (250, 214, 40), (236, 180, 30), (120, 120, 128), (236, 236, 236)
PURPLE, PINK, CYAN, BROWN = (140, 80, 200), (240, 120, 170), (60, 200, 220), (150, 96, 50)
DARK = (30, 30, 40)

# ---------------------------------------------------------------- image specs
# ('img', sheets) with sheets = [(w, h, colour, shape, word, alpha)...]: an ImgData, one PNG per
#   colour sheet (cf_id), all sheets of one shape;
# ('pack', sheets, parts) with parts = [(w, h, colour, shape, word)...]: an ImgDataPack, parts laid
#   side by side on every sheet; a sheet is (tint or None, word suffix)
# ('num', scale, colours, part10, part11): a number font pack: parts 0-9 the digits, 10 a mark of its
#   own (',' unless named), 11 '+' (or a mark), 12 '-', 13 ',' (thousands separator)
SPEC = {}


def I(i, w, h, col, word=None, shp='rect', sheets=None, words=None, alpha=255, small=False):
	cols = sheets or [col]
	SPEC[i] = ('img', [(w, h, c, shp, (words[k] if words else word), alpha, small) for k, c in enumerate(cols)])


def P(i, parts, tints=(None,)):
	SPEC[i] = ('pack', list(tints), parts)


def N(i, sc, cols, part10=',', part11='+'):
	SPEC[i] = ('num', sc, cols, part10, part11)


# Shared images by field, id and the decode mask that the draws of that field need (0 = sheet 0):
#   Applet: imgBtnComm 1002 (15), imgTxtBtnComm 7 (8, 39 by language), imgTitleBand 10 (7),
#   imgBtnStage 14 (7), imgUiMap 44 (7), imgItem 209 (31), imgBooster 19 (7), imgBlockSm 618
#   (0xfff: 12 mission kinds), imgIconPlusShop 1001 (7), imgIconRankTop 1204 (15), imgFinger 1202 (15),
#   imgEffSpot 1603 (7), imgBtnReward 1005 (3), imgListBarNormal and imgWoodCommonListBar 4423 (3),
#   imgNumber_MissionCnt 22 (3), imgNumber_itemCheck 21, imgNumber_chip_middle 4201,
#   imgNumber_chip_small 4208, imgNumber_Micro 4200, imgNumber_Largy 4214, imgNumber_Aura 4209,
#   imgNumber_Power 4213, imgItemCheckCircle 20, imgArrowHorz 4402, imgBtnClose 1003,
#   imgBtnClr_2 1004, imgCompPopup 43, imgFinishIcon 1201, imgGreenBalloon 4420,
#   imgIconBookmark 4415, imgIconRedBall 4412, imgProfileRectSmall 4421, imgSceneCoin 49,
#   imgScrollBar_virt 5600, imgStarIcon 1203, imgTxtStars 223, img_display_line 4411;
#   aniBtn_clr 10200, aniGoodCircle 10412, aniWinLight 10407.
#   GameMain: the ids named after its fields (Rid.i_am_*_normal, i_blk_*, i_board_*, i_playeff_*,
#   ...), all loaded with mask -1 (sheets 0-7).
# --- literals of the first commit, and the shared images Applet owns (fields in comments)
I(4, 150, 150, TEAL, 'BONUS', 'rect', small=True)                 # result/prepare 3-star reward box
I(0, 56, 56, CYAN, 'DIA', 'diamond')                               # diamond (top bar)
I(1, 44, 44, CYAN, 'D', 'diamond')                                 # diamond, reward icon
I(2, 30, 30, CYAN, None, 'diamond')
I(3, 30, 30, YELLOW, None, 'star', sheets=[YELLOW, GREY])          # 3 stars under a stage: 0 got, 1 not
I(5, 80, 100, WHITE, 'CARD')
I(6, 32, 40, GREY, 'L')                                            # lock
I(9, 720, 100, NAVY, 'TOP BAR', small=True)                        # top resource bar
I(10, 460, 70, ORANGE, None, 'rect', sheets=[ORANGE, PURPLE, TEAL])  # imgTitleBand (3 styles)
P(11, [(250, 80, BLUE, 'rect', None), (250, 70, GREY, 'rect', None),
	   (44, 44, WHITE, 'rect', 'M'), (44, 44, GREY, 'rect', 'M'), (44, 44, YELLOW, 'rect', 'G'),
	   (44, 44, GREY, 'rect', 'G')])                                 # message box tabs and icons
I(12, 680, 860, NAVY, 'ENTER BONUS', small=True)
P(13, [(620, 60, SLATE, 'rect', None), (64, 48, RED, 'circle', 'OK'), (112, 112, TEAL, 'rect', None),
	   (112, 112, GREY, 'rect', None)])                              # calendar: band, stamp, past day, later day
I(14, 112, 112, BLUE, None, 'rect', sheets=[ORANGE, GOLD, GREY])   # imgBtnStage: 0 current/normal, 1 3 stars, 2 locked
N(15, 3, [WHITE, (170, 255, 170), YELLOW])                         # stage number on a stage button (3 colours)
N(16, 4, [WHITE], part10='LV')                                     # stage level, part 10 the "LV" mark
I(17, 680, 990, NAVY, 'PREPARE', small=True)
I(18, 680, 990, NAVY, 'RESULT', small=True)
I(19, 96, 96, PURPLE, None, 'rect', sheets=[PURPLE, PINK, BROWN], words=['BOOST1', 'BOOST2', 'BOOST3'])  # imgBooster
I(20, 40, 40, RED, None, 'circle')                                 # imgItemCheckCircle
N(21, 2, [WHITE], part10='+', part11='V')                          # imgNumber_itemCheck: 10 buy, 11 check
N(22, 2, [WHITE, YELLOW])                                          # imgNumber_MissionCnt (colour 1 used)
P(23, [(92, 112, SLATE, 'rect', None), (120, 120, TEAL, 'rect', None)])   # mission tile, booster slot
I(24, 590, 36, YELLOW, None, 'rect', sheets=[YELLOW, DARK])        # score gauge: 0 fill, 1 empty
I(25, 96, 96, YELLOW, None, 'star', sheets=[YELLOW, YELLOW, YELLOW], words=['1', '2', '3'])
I(26, 96, 96, GREY, None, 'star', sheets=[GREY, GREY, GREY], words=['1', '2', '3'])
P(27, [(420, 440, NAVY, 'rect', None), (64, 64, WHITE, 'circle', 'SND'), (64, 64, WHITE, 'circle', 'BGM'),
	   (64, 64, RED, 'circle', 'X')])                                # pause menu: panel, sound, music, muted
I(28, 400, 80, SLATE, None)                                        # imgListBarNormal: a list row
I(29, 600, 400, NAVY, 'AFTER ITEM', small=True)
I(30, 700, 700, NAVY, 'MONTH', small=True)                         # main menu month board
I(31, 440, 26, YELLOW, None, 'rect', sheets=[YELLOW, DARK])        # achievement gauge: 0 fill, 1 empty
I(32, 52, 52, RED, '!', 'circle')                                  # current stage mark
I(33, 190, 90, SLATE, None)                                        # facebook rank row
I(34, 260, 80, BLUE, 'LOGIN', 'rect', sheets=[BLUE, lighter(BLUE)])
I(35, 50, 50, GOLD, None, 'circle', sheets=[GOLD, WHITE, BROWN, BLUE], words=['1', '2', '3', None])  # medals
I(36, 120, 36, SLATE, None)                                        # medal count frame
I(37, 640, 520, NAVY, 'RANK UP', small=True)
I(38, 170, 170, BLUE, None, 'rect', sheets=[BLUE, RED], words=['ME', 'FRIEND'])
I(40, 680, 1000, NAVY, 'FRIENDS', small=True)
P(41, [(600, 110, SLATE, 'rect', None), (260, 80, BLUE, 'rect', None), (260, 80, GREEN, 'rect', None),
	   (44, 44, GREEN, 'rect', 'V'), (64, 64, RED, 'circle', 'X'), (44, 44, WHITE, 'rect', None),
	   (50, 50, PINK, 'circle', 'H')])                               # row, all-select, send, check, close, -, heart
P(42, [(640, 860, NAVY, 'rect', None), (100, 90, GREEN, 'circle', 'OK'), (118, 108, YELLOW, 'frame', None)])
I(43, 600, 320, NAVY, None)                                        # compensation popup (also imgCompPopup)
I(44, 136, 167, TEAL, None, 'rect', sheets=[ORANGE, YELLOW, DARK], words=['MAP', None, None])  # imgUiMap: label, fill, empty
I(45, 680, 1000, NAVY, 'HERO', small=True)
P(46, [(140, 140, SLATE, 'rect', None), (140, 140, TEAL, 'rect', None), (52, 52, GREY, 'rect', 'L'),
	   (52, 52, GREEN, 'circle', 'V')])                              # skill slot, slot, locked, open
I(47, 110, 110, PURPLE, None, 'circle', sheets=[PURPLE, ORANGE, CYAN], words=['SKILL1', 'SKILL2', 'SKILL3'])
I(48, 420, 100, GOLD, 'PACK')                                      # hero pack button
I(49, 48, 48, GOLD, 'C', 'circle')                                 # imgSceneCoin
# --- the board (GameMain)
I(200, 730, 730, (34, 44, 70), None, 'rect', sheets=[(34, 44, 70), (70, 34, 40)], words=['YOU', 'COM'], small=True)
I(201, 720, 110, NAVY, None)                                       # item bar under the board
I(202, 200, 60, ORANGE, 'COMBO', 'rect', sheets=[ORANGE, RED])
I(203, 360, 110, GREEN, 'READY')
I(204, 400, 120, GOLD, 'SUCCESS')
I(205, 400, 120, GREY, 'FAIL')
I(206, 90, 90, BLUE, 'UP', 'circle', alpha=180)
I(207, 100, 100, DARK, None, 'circle', alpha=200)                  # imgBlkEff_Hole
I(208, 720, 36, YELLOW, None, 'rect', sheets=[WHITE, WHITE, WHITE, YELLOW, ORANGE], alpha=200)  # line beams (3, 4 used)
I(209, 92, 92, GREEN, None, 'rect', sheets=[GREEN, BLUE, ORANGE, PURPLE, RED],
  words=['ITEM1', 'ITEM2', 'ITEM3', 'ITEM4', 'ITEM5'])               # imgItem
I(210, 80, 80, SLATE, 'II', 'circle')                              # pause button
I(211, 92, 92, YELLOW, None, 'frame')                              # block cursor
P(212, [(36, 36, WHITE, 'rect', 'H'), (36, 36, WHITE, 'rect', 'V'), (36, 36, WHITE, 'rect', 'B'),
		(36, 36, WHITE, 'rect', 'X'), (36, 36, WHITE, 'rect', 'C')], tints=(BLUE, RED))  # special marks, 0 you 1 COM
I(213, 80, 80, WHITE, None, 'diamond', sheets=[CYAN, GREEN, ORANGE, PINK, PURPLE, YELLOW],
  words=['H', 'V', 'B', 'X', 'C', '*'])                              # special block icons
I(214, 720, 300, NAVY, 'USE ITEM?', small=True)
I(215, 80, 80, WHITE, '?', 'circle', alpha=220)
P(216, [(420, 110, GOLD, 'rect', 'MISSION'), (420, 110, GREEN, 'rect', 'CLEAR')])
P(217, [(420, 100, GREY, 'rect', 'NO MATCH'), (420, 100, BLUE, 'rect', 'SHUFFLE')])
SPEC[218] = SPEC[217]
SPEC[226] = SPEC[217]
I(219, 120, 120, RED, None, 'ring')
N(220, 3, [WHITE])
I(221, 420, 120, GOLD, 'CLEAR')
I(222, 100, 100, YELLOW, None, 'ring', sheets=[YELLOW, ORANGE] * 4, alpha=200)   # spinning ring, 8 frames
I(223, 220, 70, YELLOW, 'STARS')
I(224, 400, 30, YELLOW, None, 'rect', sheets=[YELLOW, DARK])
I(225, 300, 100, RED, 'BOMB')
I(227, 120, 30, DARK, None, 'rect', sheets=[DARK, GREEN])          # COM thinking gauge: 0 frame, 1 fill
I(228, 400, 30, RED, None, 'rect', sheets=[RED, DARK])
I(400, 200, 50, SLATE, 'MONTH')
N(401, 4, [WHITE], part10='Y')                                     # year number, part 10 after it
I(402, 720, 1280, (24, 40, 64), 'BOARD', small=True)
I(403, 720, 1280, (40, 24, 64), 'BOARD 2', small=True)
I(404, 720, 1280, (24, 64, 40), 'BOARD 3', small=True)
for k, (c, w) in enumerate([(PINK, 'P'), (ORANGE, 'C'), (BROWN, 'M'), (GREY, 'K'), (WHITE, 'R'), (YELLOW, 'D'), (PURPLE, 'H')]):
	alt = lighter(c, 0.35) if c != WHITE else (200, 200, 200)
	I(600 + k, 80, 80, c, w, 'circle', sheets=[c, alt, darker(c, 0.7)])   # block kinds 0-6
I(607, 80, 80, PINK, 'F', 'star')                                  # flower block
I(608, 80, 80, CYAN, 'J', 'diamond')                               # jewel block
I(609, 88, 88, BROWN, None, 'frame')                               # fence over a block
I(610, 86, 86, CYAN, None, 'rect', alpha=120)                      # ice over a block
I(611, 84, 84, BROWN, 'BOX')                                       # box over a block
I(612, 90, 90, (110, 80, 60), None, 'rect', alpha=160)             # clay floor
I(613, 90, 90, BROWN, None, 'ring', alpha=200)
I(614, 90, 90, CYAN, None, 'ring', alpha=200)
I(615, 90, 90, ORANGE, None, 'ring', alpha=200)
P(616, [(90, 90, YELLOW, 'frame', None)] * 16)                     # stick frames 0-15
I(617, 44, 44, YELLOW)                                             # stick corners (four 22x22 quarters)
I(618, 50, 50, WHITE, None, 'circle',
  sheets=[PINK, ORANGE, BROWN, GREY, WHITE, YELLOW, PURPLE, (110, 80, 60), BROWN, BROWN, GOLD, CYAN],
  words=['P', 'C', 'M', 'K', 'R', 'D', 'H', 'B', 'F', 'X', 'J', 'I'])   # imgBlockSm: mission kinds 1-12
I(619, 90, 90, (110, 80, 60), None, 'ring', alpha=200)
# --- buttons and icons
I(1000, 90, 70, SLATE, 'BACK')
I(1001, 56, 56, CYAN, None, 'circle', sheets=[CYAN, GOLD, PINK], words=['DIA', 'COIN', 'TKT'])  # imgIconPlusShop: 0 dia 1 coin 2 ticket
I(1002, 180, 80, GREEN, None, 'rect', sheets=[GREEN, RED, BLUE, ORANGE])  # imgBtnComm: 4 colours
I(1003, 60, 60, RED, 'X', 'circle')                                # imgBtnClose
I(1004, 70, 70, RED, 'X', 'circle')                                # clear button style 2
I(1005, 210, 90, PURPLE, 'VIDEO', 'rect', sheets=[GREY, PURPLE])   # reward video button
I(1006, 140, 60, SLATE, 'SKIP')
I(1200, 92, 92, BLUE, None, 'rect', sheets=[BLUE, TEAL, GOLD, GREEN, GREY, PINK],
  words=['HERO', 'WORKS', 'RANK', 'MAIL', 'OPTION', 'FRIEND'])      # bottom menu icons
I(1201, 90, 50, GREEN, 'DONE')
I(1202, 60, 80, WHITE, None, 'rect', sheets=[WHITE, WHITE, WHITE, YELLOW], words=['F', 'F', 'F', 'F'])  # finger 2 up, 3 down
I(1203, 44, 44, YELLOW, None, 'star')
I(1204, 60, 60, GOLD, None, 'circle', sheets=[GOLD, WHITE, BROWN, SLATE], words=['1', '2', '3', None])
I(1205, 70, 60, WHITE, '?', 'circle')
I(1206, 80, 40, RED, 'SALE')
I(1207, 680, 1090, NAVY, 'SHOP', small=True)           # shop popup (SkillBox)
I(1208, 80, 80, GOLD, 'COIN', 'circle')
I(1209, 80, 80, PINK, 'F', 'star')
I(1210, 640, 116, SLATE, None)                                     # shop row
I(1400, 160, 60, SLATE, 'SKIP')
I(1401, 240, 60, ORANGE, 'GIFT')
I(1402, 240, 60, ORANGE, 'RANK')
for k, (c, shp) in enumerate([(YELLOW, 'circle'), (YELLOW, 'circle'), (YELLOW, 'star'), (RED, 'circle'),
							  (BROWN, 'circle'), (RED, 'frame'), (WHITE, 'diamond'), (WHITE, 'ring'),
							  (YELLOW, 'circle'), (CYAN, 'circle'), (WHITE, 'rect'), (GREEN, 'ring'),
							  (YELLOW, 'circle'), (RED, 'star'), (RED, 'star'), (RED, 'star'), (RED, 'star'),
							  (BLUE, 'rect'), (GREY, 'circle')]):
	I(1600 + k, 100, 100, c, None, shp, alpha=190, sheets=[c, c, c] if k == 3 else None)   # effects (1603: 3 frames)
I(2000, 170, 250, BLUE, 'HERO')                                    # standing hero body
I(2001, 90, 90, BLUE, 'HEAD', 'circle')
I(2002, 70, 50, WHITE, 'FACE')
I(2003, 70, 30, DARK, 'GLASS')
I(2004, 170, 250, GREEN, 'NPC')
I(2005, 90, 90, GREEN, 'HEAD', 'circle')
I(2006, 70, 50, WHITE, 'FACE')
I(2007, 30, 70, RED, 'T')
I(2200, 170, 250, RED, 'BOSS')
I(2201, 90, 90, RED, 'HEAD', 'circle')
I(2202, 70, 50, WHITE, 'FACE')
I(2400, 200, 200, GREY, 'CLOTH')
I(2401, 220, 200, GREY, 'CLOTH')
I(2600, 40, 40, GOLD, 'B', 'circle')
for i, (sc, c, p10) in {4200: (2, YELLOW, ','), 4201: (3, WHITE, ','), 4202: (4, ORANGE, 'x'), 4203: (4, RED, 'x'),
						4204: (4, WHITE, ','), 4205: (3, WHITE, ','), 4206: (4, YELLOW, ','), 4207: (3, WHITE, ','),
						4208: (2, WHITE, ','), 4209: (3, YELLOW, ','), 4210: (3, WHITE, ','), 4211: (3, RED, '%'),
						4212: (6, WHITE, ','), 4213: (4, ORANGE, ','), 4214: (6, YELLOW, ','), 4215: (3, WHITE, ',')}.items():
	N(i, sc, [c], part10=p10)
P(4400, [(140, 70, GREEN, 'rect', 'ON'), (140, 70, RED, 'rect', 'OFF'), (140, 70, GREY, 'rect', 'on'),
		 (140, 70, GREY, 'rect', 'off'), (240, 80, BLUE, 'rect', None), (140, 70, DARK, 'rect', None)])  # option toggles
I(4401, 600, 100, SLATE, None)
I(4402, 40, 50, YELLOW, None, 'arrow_l')                           # imgArrowHorz: its draws mirror it to point right
I(4403, 300, 100, SLATE, 'UI')
I(4404, 40, 50, GREY, 'L')
I(4405, 720, 160, NAVY, None)                                      # bottom menu bar
I(4406, 600, 400, NAVY, 'NOTICE', small=True)                      # warning popup
I(4407, 30, 30, WHITE, None, 'arrow')
I(4408, 720, 20, YELLOW, None, alpha=180)
I(4409, 720, 120, NAVY, None)
I(4410, 16, 16, WHITE, None, 'circle')
I(4411, 720, 64, DARK, None, alpha=200)                            # img_display_line notice band
I(4412, 36, 36, RED, None, 'circle')                               # imgIconRedBall
I(4413, 40, 60, YELLOW, None, 'arrow')
I(4414, 220, 56, DARK, None)                                       # top bar counter frame
I(4415, 140, 60, GREEN, 'NEW')
I(4416, 500, 160, WHITE, None)
I(4417, 60, 80, WHITE, 'F')
I(4418, 80, 80, YELLOW, None, 'ring', alpha=180)
I(4419, 700, 300, NAVY, 'MENU', small=True)
I(4420, 200, 70, GREEN, None)                                      # imgGreenBalloon
I(4421, 60, 60, WHITE, None, 'frame')                              # imgProfileRectSmall
I(4422, 680, 400, BROWN, None)                                     # wooden popup
I(4423, 640, 110, (120, 84, 50), None, 'rect', sheets=[(120, 84, 50), (160, 120, 70)])  # list bar, 0 normal 1 picked
I(5200, 720, 1280, (30, 50, 90), 'TITLE')                          # title screen
I(5201, 400, 60, WHITE, 'TAP')
I(5202, 560, 300, GOLD, 'PUZZLE')
I(5400, 420, 200, BLUE, 'LOGO')                                    # company logo
I(5401, 100, 120, GREEN, 'ALL')                                    # age rating mark
I(5600, 12, 80, WHITE, None, alpha=200)                            # scroll bar

# Art the code loads that has no name in Rid.java: the help screen (7, Canvas_Menu) loads its title
# word next to the other title words (1401, 1402) and its six pages, one sheet a page, from the first
# free id of block 0.
EXTRA = {1403: 'i_ttxt_help', 50: 'i_help_page'}
I(1403, 240, 60, ORANGE, 'HELP')
SPEC[50] = ('img', [(680, h, c, 'rect', 'PAGE %d' % (k + 1), 255, False) for k, (h, c) in enumerate(
	[(800, TEAL), (560, BLUE), (900, GREEN), (560, PURPLE), (1200, BROWN), (700, SLATE)])])

# button words (imgTxtBtnComm): part k is the word of the buttons that draw part k
BTN_WORDS = ['RETRY', 'START', 'NEXT', 'OK', 'CANCEL', 'RESUME', 'EXIT', 'BUY', 'VIEW']
for i in (7, 8, 39):
	P(i, [(160, 44, DARK, 'word', w) for w in BTN_WORDS])

# animations: id -> (image id, end tick; 0 = no end)
ANIS = {'a_title': (5200, 0), 'a_btn_clr': (1003, 0), 'a_lightning': (1606, 20), 'a_clear': (221, 40),
		'a_levelup': (1600, 30), 'a_rotate_light': (1608, 0), 'a_lightbeam': (1610, 20), 'a_stage_clear': (204, 40),
		'a_stage_fail': (205, 40), 'a_eff_win': (1602, 0), 'a_eff_lose': (1609, 30), 'a_eff_good_circle': (1611, 20),
		'a_eff_good_circle_short': (1611, 12), 'a_gather_light': (1612, 20), 'a_expand_light': (1601, 20),
		'a_lightning_no': (1606, 20), 'a_damage_1': (1613, 20), 'a_damage_2': (1614, 20), 'a_damage_3': (1615, 20),
		'a_damage_4': (1616, 20), 'a_fail_smoke': (1618, 30), 'a_bottom_energy': (1617, 0),
		'a_blk_eff_trap': (613, 16), 'a_blk_eff_box': (615, 16), 'a_blk_eff_ice': (614, 16), 'a_blk_eff_back': (619, 12)}
# standing characters: name -> body image (anchored at its bottom centre)
CHARS = {'c_herob_0': 2000, 'c_herob_1': 2000, 'c_herob_2': 2000, 'c_herob_3': 2000, 'bossb_kjo': 2200, 'c_nmhb': 2004}


# ---------------------------------------------------------------- encoders
def s16(v):
	return struct.pack('<h', v)


def i32(v):
	return struct.pack('<i', v)


def sheet_png(w, h, col, shp, word, alpha, small):
	cv = Canvas(w, h)
	shape(cv, shp, 0, 0, w, h, col, alpha)
	if word:
		label(cv, word, 0, 0, w, h, col, where='bl' if small else 'c')
	return png(cv)


def enc_img(i, sheets):
	out = b'\x00\x00' + s16(i) + bytes([len(sheets)])
	for sh in sheets:
		p = sheet_png(*sh)
		out += i32(len(p)) + p
	return out


def enc_pack(i, sheets, parts):
	W, H = sum(p[0] for p in parts), max(p[1] for p in parts)
	rects, x = [], 0
	for p in parts:
		rects.append((x, 0, p[0], p[1]))
		x += p[0]
	out = b'\x00\x02' + s16(i) + bytes([len(sheets)])
	for tint in sheets:
		cv = Canvas(W, H)
		for (pw, ph, col, shp, word), (px, py, _, _) in zip(parts, rects):
			col = tint or col
			if shp == 'word':	# a word alone, white with a dark rim, readable on any button
				sc = min(4, (pw - 4) // (6 * len(word) - 1), (ph - 4) // 9)
				cv.text(word, px + pw // 2, py + ph // 2, sc, (255, 255, 255, 255), (20, 20, 30, 255))
			else:
				shape(cv, shp, px, py, pw, ph, col)
				label(cv, word, px, py, pw, ph, col)
		p = png(cv)
		out += i32(len(p)) + p
	out += s16(len(parts)) + b''.join(s16(a) + s16(b) + s16(c) + s16(d) for a, b, c, d in rects)
	return out


def enc_num(i, sc, cols, part10, part11):
	chars = list('0123456789') + [part10, part11, '-', ',']
	cw, ch = [text_width(c, sc) + sc + 2 for c in chars], 7 * sc + 4
	rects, x = [], 0
	for w in cw:
		rects.append((x, 0, w, ch))
		x += w
	out = b'\x00\x02' + s16(i) + bytes([len(cols)])
	for col in cols:
		cv = Canvas(x, ch)
		for c, (px, py, w, h) in zip(chars, rects):
			cv.text(c, px + w // 2, py + h // 2, sc, rgba(col), (20, 20, 30, 255))
		p = png(cv)
		out += i32(len(p)) + p
	out += s16(len(rects)) + b''.join(s16(a) + s16(b) + s16(c) + s16(d) for a, b, c, d in rects)
	return out


def key_head(kind, x=0, y=0, ax=0, ay=0, end=0):
	return bytes([kind]) + s16(0) + s16(end) + i32(x) + i32(y) + s16(ax) + s16(ay)


def wrap_with_part():
	wrap = key_head(0) + b'\x00' + b'\x00' + b'\x00'                # flip, no lists, no links
	part = key_head(1, ax=1, ay=1) + b'\x00' + s16(0) + b'\x00\x00\x00' + i32(0) + b'\x00\x00'
	return wrap, part


def enc_ani(img, end):
	wrap, part = wrap_with_part()
	out = b'\x01\x00\x00' + b'\x01' + s16(img) + s16(0) + s16(0)
	out += key_head(7, end=end) + b'\x00' + b'\x00\x00'             # container: action, lists, links
	out += b'\x01' + wrap + b'\x01' + part                          # one wrap, one part
	out += b'\x00'                                                  # no camera
	return out


def enc_char(img):
	wrap = key_head(0) + b'\x00\x00\x00'
	part = key_head(1, ax=1, ay=2) + b'\x00' + s16(0) + b'\x00\x00\x00' + i32(0) + b'\x00\x00'
	out = b'\x02\x00\x00' + bytes([1, 0, 0, 0, 0, 1, 0, 0])        # 1 motion, 1 base layer
	out += b'\x01' + s16(img) + s16(0) + s16(0) + b'\x00' + b'\x00'  # resource groups
	out += wrap + b'\x01' + part
	return out


# ---------------------------------------------------------------- texts (line = index)
WORD = ['coin', 'cash', 'diamond', 'coin', 'ticket', 'package', 'nothing', 'gain', 'unit', 'th', 'buy', 'discount',
		'open', 'year', 'month', 'day', 'hour', 'min', 'sec', 'result', 'notice', 'warning', 'slot table', 'rank',
		'finish', 'OK', 'Cancel', 'Exit']
ETC = ['price %s', 'gift count charged', 'gift opened', 'gift money charged', 'thanks for using', 'no gift',
	   'all challenges done', 'challenge failed', 'no message', 'really exit?', 'video reward', 'watch a video for a reward']
ETC2 = [' step %s done', ' (step %s)', 'reward %s sent to gift box', 'daily bonus', 'come back each day', 'challenge',
		'success', 'fail', 'score', 'gain', 'message', 'message box', 'gift', 'gift box', 'achievements', 'coupon',
		'version', 'view achievements', 'view ranking', 'mission failed', 'daily gift', 'invite friends', 'give gift',
		'send', 'full', 'buy more', 'add turns', 'inquiry', 'notice', 'send', 'receive', 'select all', 'visits',
		'send help', 'friend request', 'request gift', 'gift friend', 'play together', 'rank up', '%s rank %s score %s',
		'%s sent %s %s']
POPUP = ['notice', 'back to the map?', 'cannot start now', 'not enough diamonds', 'not enough coins',
		 'not enough tickets', 'network error', 'skill error']
NET = ['network', 'purchasing', 'purchase done', 'purchase failed', 'purchase canceled', 'billing failed',
	   'no license', 'connecting', 'no connection', 'connection canceled', 'exit', 'exit the game?', 'cheat found']
# in the order of View_MessageBox.GIFT_FROM_*
GIFT_FROM = ['from shop', 'from operator', 'from play result', 'from event', 'from daily bonus', 'from achievement',
			 'from weekly result', 'from friend']
GAMEITEM = ['booster 1', 'booster 2', 'booster 3', 'booster 1 help', 'booster 2 help', 'booster 3 help',
			'item 1', 'item 2', 'item 3', 'item 4', 'item 5', 'item 1 help', 'item 2 help', 'item 3 help',
			'item 4 help', 'item 5 help', 'item 1 start', 'item 2 start', 'item 3 start', 'item 4 start',
			'item 5 start', 'turns added', 'item notice 1', 'item notice 2', 'item notice 3']
MAINMENU = ['hero', 'achievements', 'ranking', 'messages', 'options']
OPTION = ['sound', 'music', 'vibration', 'push']
HERO_SKILL = ['skill 1', 'skill 2', 'skill 3', 'skill 1 short', 'skill 2 short', 'skill 3 short', 'skill 1 help',
			  'skill 2 help', 'skill 3 help', 'hero skills', 'buy %s: %s for %s', 'thanks for buying', 'bought']
HERO_EXPLAIN = ['hero', 'puzzler', 'the hero']
WORKS_NAME = ['reach stages', 'clear stages', 'get stars', 'daily visits', 'use items', 'watch videos']
WORKS_CNT = ['%s stages', '%s stages', '%s stars', '%s days', '%s items', '%s videos']
SRC = {'file_src_word': WORD, 'file_src_etc': ETC, 'file_src_etc2': ETC2, 'file_src_popup': POPUP,
	   'file_src_gift_from': GIFT_FROM, 'file_src_gameitem': GAMEITEM, 'file_src_mainmenu': MAINMENU,
	   'file_src_option': OPTION, 'file_src_hero_skilll': HERO_SKILL, 'file_src_hero_explain': HERO_EXPLAIN,
	   'file_src_works_name': WORKS_NAME, 'file_src_works_cnt': WORKS_CNT}
# tutorial chapters (GameTutorial): lines 0-7 the new blocks of columns 0-7 (digits 1-7), then one
# message a move
TUT_COLUMNS = ['1212', '2323', '3131', '1212', '2323', '3131', '1212', '2323']
TUT = {'file_tut_play_%d' % n: TUT_COLUMNS + [m, 'well done'] for n, m in enumerate(
	['match three blocks', 'match four for a line', 'match five for a bomb', 'break the fences',
	 'break the boxes', 'melt the ice', 'use an item'], 1)}
TUT['file_tut_result'] = TUT_COLUMNS + ['tutorial result', 'well done']
# f_filelist ids (Rid file_*) -> file
FILES = {200: 'speech/file_game_explain.txt', 201: 'speech/file_game_network.txt',
		 400: 'speech/src/file_src_word.txt', 401: 'speech/src/file_src_popup.txt', 402: 'speech/src/file_src_etc.txt',
		 403: 'speech/src/file_src_etc2.txt', 404: 'speech/src/file_src_gameitem.txt',
		 405: 'speech/src/file_src_gift_from.txt', 406: 'speech/src/file_src_works_name.txt',
		 407: 'speech/src/file_src_works_cnt.txt', 408: 'speech/src/file_src_mainmenu.txt',
		 409: 'speech/src/file_src_option.txt'}
for n in range(1, 8):
	FILES[1999 + n] = 'speech/etc/file_tut_play_%d.txt' % n
FILES[2007] = 'speech/etc/file_tut_result.txt'


def write(rel, data):
	p = os.path.join(ASSETS, rel)
	os.makedirs(os.path.dirname(p), exist_ok=True)
	with open(p, 'wb') as f:
		f.write(data)


def lines(ls):
	return ''.join(s + '\r\n' for s in ls).encode('utf-8')


def write_list(prefix, entries):
	"""entries: id (already minus the range base) -> file; 200 lines per list file."""
	for n in sorted({k // 200 for k in entries}):
		top = max(k % 200 for k in entries if k // 200 == n)
		write('%s_%d.bin' % (prefix, n), lines([entries.get(n * 200 + k, '') for k in range(top + 1)]))


def main():
	names = dict((m.group(1), int(eval(m.group(2).replace('0x', '0x'))))
				 for m in re.finditer(r'static final int (\w+)\s*=\s*([0-9x*()+a-fA-F ]+);', open(RID).read()))
	sprites = {v: k for k, v in names.items() if k.startswith('i_')}
	sprites.update(EXTRA)
	for d in ('data', 'speech'):
		shutil.rmtree(os.path.join(ASSETS, d), ignore_errors=True)
	img_list, ani_list, sc_list = {}, {}, {}
	for i, name in sorted(sprites.items()):
		spec = SPEC.get(i) or ('img', [(100, 100, SLATE, 'rect', name[2:].replace('_', ' '), 255, False)])
		if spec[0] == 'img':
			data = enc_img(i, spec[1])
		elif spec[0] == 'pack':
			data = enc_pack(i, spec[1], spec[2])
		else:
			data = enc_num(i, *spec[1:])
		rel = 'data/img/%s.bin' % name
		write(rel, data)
		img_list[i] = rel
	for name, (img, end) in ANIS.items():
		rel = 'data/ani/%s.bin' % name
		write(rel, enc_ani(img, end))
		ani_list[names[name] - 10000] = rel
	for name, img in CHARS.items():
		rel = 'data/sc/%s.bin' % name
		write(rel, enc_char(img))
		sc_list[names[name] - 20000] = rel
	write_list('data/f_res_img', img_list)
	write_list('data/f_res_ani', ani_list)
	write_list('data/f_res_sc', sc_list)
	write_list('data/f_filelist', FILES)
	write('data/f_global_scr.dat', bytes(8))        # no counters, arrays or functions
	write('data/f_objscript.dat', bytes(4))         # no object scripts
	write('data/f_anipack.dat', bytes(2))           # no animation packs
	# language 0 in speech/, languages 1-3 (the language screen) in speech/1..3: the same words, each
	# line after the code of its language (after its leading spaces), so a change of language shows
	for base, tag in (('speech', ''), ('speech/1', 'EN '), ('speech/2', 'JA '), ('speech/3', 'ZH ')):
		for name, ls in SRC.items():
			write('%s/src/%s.txt' % (base, name), lines([l[:len(l) - len(l.lstrip())] + tag + l.lstrip() for l in ls]))
		write('%s/file_game_network.txt' % base, lines([tag + l for l in NET]))
	write('speech/file_game_explain.txt', lines(['how to play']))
	for name, ls in TUT.items():
		write('speech/etc/%s.txt' % name, lines(ls))
	# the font: a copy of NanumSquareB (apt-get install fonts-nanum), which has the Hangul of the
	# hard-coded strings; kept as it is when the package is not installed
	os.makedirs(os.path.join(ASSETS, 'fonts'), exist_ok=True)
	if os.path.exists(FONT_SRC):
		shutil.copyfile(FONT_SRC, os.path.join(ASSETS, 'fonts', 'daum_semi_bold.ttf'))
	print('images %d, animations %d, characters %d' % (len(img_list), len(ani_list), len(sc_list)))


if __name__ == '__main__':
	main()
