/*
 * Integer resource ids held as compile-time constants: sprite ids, three small file ids, sound
 * effect, voice and music numbers, script file ids, layer ids and character facial animation ids.
 * The class has no state and no methods, so only the numbers themselves and how they are grouped
 * matter. Values repeat across categories: 0, 200, 400 and 2000 each appear in more than one
 * group. A value therefore identifies a resource only together with the kind of id the receiving
 * call expects. Resource_End is the only negative value.
 */
package com.ellator.game.puzzjc;

/**
 * Declared final and made only of static final int fields set from constant expressions, so Java
 * inlines each value into the code that uses it; after changing a number here, every class that
 * reads it must be recompiled.
 */
public final class Rid {
	//Sprite id 정의
	public static final int i_pz_ui_icon_dia = 0;
	/**
	 * Sprite ids come in blocks whose first value is a multiple of 200 (0, 200, 400, 600, 1000,
	 * 1200 and so on up to 5600). Within a block the numbers rise by one in declaration order with
	 * no gaps, so this first block covers 0 to 49. A new sprite takes the next free number of its
	 * block and must stay below the first value of the following block.
	 */
	public static final int i_icon_dia_mid = 1;
	public static final int i_icon_dia_sm = 2;
	public static final int i_pz_icon_star = 3;
	public static final int i_result_clearbonus = 4;
	public static final int i_card_mark = 5;
	public static final int i_lock_icon_sm = 6;
	public static final int i_txt_btn_comm = 7;
	public static final int i_txt_btn_comm_en = 8;
	public static final int i_pz_ui_topboard = 9;
	public static final int i_title_bandbar = 10;
	public static final int i_popup_messagebox_obj = 11;
	public static final int i_entergame_popup = 12;
	public static final int i_entergame_popup_obj = 13;
	public static final int i_mgame_select_rect = 14;
	public static final int i_num_btn_stage = 15;
	public static final int i_num_stage_level = 16;
	public static final int i_popup_prepare = 17;
	public static final int i_result_popup = 18;
	public static final int i_preitem_icon_1 = 19;
	public static final int i_item_check_circle = 20;
	public static final int i_item_check_num = 21;
	public static final int i_game_mission_num = 22;
	public static final int i_prepare_inner = 23;
	public static final int i_result_gage = 24;
	public static final int i_result_star = 25;
	public static final int i_result_star_frame = 26;
	public static final int i_popup_gamemenu = 27;
	public static final int i_gamemenu_bar = 28;
	public static final int i_game_after_item_popup = 29;
	public static final int i_popup_mainmenu = 30;
	public static final int i_works_gage = 31;
	public static final int i_mgame_bonus_mark = 32;
	public static final int i_fb_info_rect = 33;
	public static final int i_fb_btn_login = 34;
	public static final int i_medal_scene_1 = 35;
	public static final int i_medal_scene_rect = 36;
	public static final int i_popup_rankup = 37;
	public static final int i_rankup_up = 38;
	public static final int i_txt_btn_comm_ja = 39;
	public static final int i_popup_social = 40;
	public static final int i_popup_social_obj = 41;
	public static final int i_reward_popup = 42;
	public static final int i_stone_popup_back = 43;
	public static final int i_ui_map_korea = 44;
	public static final int i_hero_popup = 45;
	public static final int i_hero_page_obj = 46;
	public static final int i_hero_page_icon_1 = 47;
	public static final int i_btn_hero_package = 48;
	public static final int i_coin_scene = 49;
	
	/**
	 * Block at 200 covering 200 to 228; 200 is also the value of v_thanks and of
	 * file_game_explain.
	 */
	public static final int i_board_cheker = 200;
	public static final int i_board_ui_top = 201;
	public static final int i_playtxt_combo_1 = 202;
	public static final int i_txt_ready = 203;
	public static final int i_txt_success = 204;
	public static final int i_txt_fail = 205;
	public static final int i_playeff_blue_up = 206;
	public static final int i_playeff_blackhole = 207;
	public static final int i_playeff_lighting = 208;
	public static final int i_game_item_1 = 209;
	public static final int i_game_btn_puase = 210;
	public static final int i_block_select = 211;
	public static final int i_block_bomb_dir = 212;
	public static final int i_pz_special_horz = 213;
	public static final int i_gameitem_popup = 214;
	public static final int i_playeff_bubble = 215;
	public static final int i_game_missionclear = 216;
	public static final int i_txt_nomatch = 217;
	public static final int i_txt_nomatch_en = 218;
	public static final int i_enemy_skill_circle = 219;
	public static final int i_enemy_skill_num = 220;
	public static final int i_gameclear_eff = 221;
	public static final int i_playeff_roundrot = 222;
	public static final int i_txt_eff_stars = 223;
	public static final int i_board_turn_gage = 224;
	public static final int i_txt_atk_boom = 225;
	public static final int i_txt_nomatch_ja = 226;
	public static final int i_ai_calc_frame = 227;
	public static final int i_attack_gage = 228;
	
	/**
	 * Five ids, 400 to 404, in a block of their own; 400 is also voc_readgy and file_src_word.
	 */
	public static final int i_album_month_name_mid = 400;
	public static final int i_album_middle_num = 401;
	public static final int i_board_scene = 402;
	public static final int i_board_scene_2 = 403;
	public static final int i_board_scene_3 = 404;
	
	/**
	 * Covers 600 to 619. i_am_icon_pig (618) and i_blk_eff_cray (619) come after the board stick
	 * ids, so numbers follow declaration order rather than name groups.
	 */
	public static final int i_am_pig_normal = 600;
	public static final int i_am_cat_normal = 601;
	public static final int i_am_monkey_normal = 602;
	public static final int i_am_koala_normal = 603;
	public static final int i_am_rabbit_normal = 604;
	public static final int i_am_dog_normal = 605;
	public static final int i_am_hamster_normal = 606;
	public static final int i_blk_flower = 607;
	public static final int i_blk_jewel = 608;
	public static final int i_blk_trap = 609;
	public static final int i_blk_ice = 610;
	public static final int i_blk_box = 611;
	public static final int i_blk_clay = 612;
	public static final int i_blk_eff_trap = 613;
	public static final int i_blk_eff_ice = 614;
	public static final int i_blk_eff_box = 615;
	public static final int i_board_stick_part = 616;
	public static final int i_board_stick_corner = 617;
	public static final int i_am_icon_pig = 618;
	public static final int i_blk_eff_cray = 619;
	
	/**
	 * Button ids, 1000 to 1006; no block starts at 800, so no sprite id lies between 619 and 1000.
	 */
	public static final int i_btn_return = 1000;
	public static final int i_btn_shop_plus = 1001;
	public static final int i_btn_comm = 1002;
	public static final int i_btn_small_x = 1003;
	public static final int i_btn_back = 1004;
	public static final int i_btn_reward = 1005;
	public static final int i_btn_skip = 1006;
	
	/**
	 * Covers 1200 to 1210.
	 */
	public static final int i_icon_hero = 1200;
	public static final int i_icon_complete = 1201;
	public static final int i_cursor_finger = 1202;
	public static final int i_star_icon_yellow = 1203;
	public static final int i_rank_icon_1 = 1204;
	public static final int i_icon_question_balloon = 1205;
	public static final int i_icon_sale = 1206;
	public static final int i_item_popup = 1207;
	public static final int i_item_gold = 1208;
	public static final int i_item_flower = 1209;
	public static final int i_item_obj = 1210;
	
	/**
	 * Covers 1400 to 1402.
	 */
	public static final int i_txt_skip = 1400;
	public static final int i_ttxt_gift = 1401;
	public static final int i_ttxt_rank = 1402;
	
	/**
	 * Covers 1600 to 1618, nineteen ids in a row.
	 */
	public static final int i_eff_light_paticle_largy = 1600;
	public static final int i_eff_light_paticle_middle = 1601;
	public static final int i_eff_spatter_star = 1602;
	public static final int i_eff_spot_light_red = 1603;
	public static final int i_eff_dirty_1 = 1604;
	public static final int i_eff_hax_frame_red = 1605;
	public static final int i_eff_lightning_1 = 1606;
	public static final int i_eff_shock_1 = 1607;
	public static final int i_eff_backlight = 1608;
	public static final int i_eff_tear = 1609;
	public static final int i_eff_lightbeam = 1610;
	public static final int i_eff_good_circle = 1611;
	public static final int i_eff_gather_light = 1612;
	public static final int i_eff_damage1 = 1613;
	public static final int i_eff_damage2 = 1614;
	public static final int i_eff_damage3 = 1615;
	public static final int i_eff_damage4 = 1616;
	public static final int i_eff_bottom_energy = 1617;
	public static final int i_eff_fail_smoke = 1618;
	
	/**
	 * Covers 2000 to 2007; 2000 is also file_tut_play_1.
	 */
	public static final int i_cb_h_body_normal = 2000;
	public static final int i_cb_h_head = 2001;
	public static final int i_cb_h_face_normal = 2002;
	public static final int i_cb_h_glass = 2003;
	public static final int i_cb_nmh_body_norma_ = 2004;
	public static final int i_cb_mnh_head = 2005;
	public static final int i_cb_nmh_face_normal = 2006;
	public static final int i_cb_h_necktie = 2007;
	
	/**
	 * Covers 2200 to 2202.
	 */
	public static final int i_cb_kjo_body_normal = 2200;
	public static final int i_cb_kjo_head = 2201;
	public static final int i_cb_kjo_face_normal = 2202;
	
	/**
	 * 2400 and 2401 here, then a single id at 2600 below.
	 */
	public static final int i_cloth_mb_prisoner = 2400;
	public static final int i_cloth_mb_prisoner_fat = 2401;
	
	public static final int i_npcb_acc_gold_badge = 2600;
	
	/**
	 * The i_number_ ids run 4200 to 4215; no sprite block starts between 2600 and 4200.
	 */
	public static final int i_number_yellow_small = 4200;
	public static final int i_number_chip_middle = 4201;
	public static final int i_number_combo = 4202;
	public static final int i_number_combo_2 = 4203;
	public static final int i_number_play_turn = 4204;
	public static final int i_number_money = 4205;
	public static final int i_number_game_score = 4206;
	public static final int i_number_scope = 4207;
	public static final int i_number_chip_small = 4208;
	public static final int i_number_yellow_aura = 4209;
	public static final int i_number_gamescore = 4210;
	public static final int i_number_sale = 4211;
	public static final int i_number_score_largy = 4212;
	public static final int i_number_power = 4213;
	public static final int i_number_yellow_largy = 4214;
	public static final int i_number_level = 4215;
	
	/**
	 * Covers 4400 to 4423, twenty-four ids.
	 */
	public static final int i_ui_option_frame = 4400;
	public static final int i_shell_rect = 4401;
	public static final int i_arrow_horz_yellow = 4402;
	public static final int i_common_interface = 4403;
	public static final int i_key_rock = 4404;
	public static final int i_mode_bottom = 4405;
	public static final int i_popup_warn = 4406;
	public static final int i_speech_next_mark = 4407;
	public static final int i_light_line_horz = 4408;
	public static final int i_ui_pannel_upper = 4409;
	public static final int i_order_dot = 4410;
	public static final int i_display_line_notice = 4411;
	public static final int i_mark_ball_sm = 4412;
	public static final int i_arrow_left_light_sm = 4413;
	public static final int i_ui_chip_frame_menu = 4414;
	public static final int i_clear_stage_baloon = 4415;
	public static final int i_speech_balloon = 4416;
	public static final int i_finger_icon = 4417;
	public static final int i_speaker_eff_circle = 4418;
	public static final int i_board_mainmenu = 4419;
	public static final int i_baloon_green = 4420;
	public static final int i_profile_rect_small = 4421;
	public static final int i_wood_common_popup = 4422;
	public static final int i_wood_common_listbar = 4423;
	
	/**
	 * 5200 to 5202, then 5400 and 5401, then 5600 alone, the highest sprite id.
	 */
	public static final int i_title_back = 5200;
	public static final int i_pressanikey = 5201;
	public static final int i_logo = 5202;
	
	public static final int i_logo_company = 5400;
	public static final int i_use_degree_icon = 5401;
	
	public static final int i_slidebar_virt = 5600;


	/**
	 * Numbered from 0 to 2 on their own, so they share values with the first sprite ids and the
	 * first sound numbers.
	 */
	public static final int f_global_scr = 0x00000000;
	public static final int f_anipack = 0x00000001;
	public static final int f_objscript = 0x00000002;
	
	
	//
	// Music sfx number definition
	//
	public static final int snd_big_sting = 0x00000000;
	/**
	 * Sound numbers are declared roughly by name, not by value. The first fifteen take 0x00 to
	 * 0x0e in order, box_brake, steal_brake and stone_brake take 0x29, 0x28 and 0x2a, splatter1
	 * and splatter2 take 0x26 and 0x27, and the rest fill 0x0f to 0x25. Together they cover every
	 * value from 0 to 42 exactly once, so check the whole list by value before picking a number.
	 */
	public static final int snd_bottle_opener = 0x00000001;
	public static final int snd_btn_move = 0x00000002;
	public static final int snd_btn_out = 0x00000003;
	public static final int snd_btn_select = 0x00000004;
	public static final int snd_btn_select2 = 0x00000005;
	public static final int snd_bugle_charge = 0x00000006;
	public static final int snd_card_duck = 0x00000007;
	public static final int snd_card_strike = 0x00000008;
	public static final int snd_card_up = 0x00000009;
	public static final int snd_congratutation = 0x0000000a;
	public static final int snd_eff_big_heading = 0x0000000b;
	public static final int snd_eff_bless_down = 0x0000000c;
	public static final int snd_eff_bless_up = 0x0000000d;
	public static final int snd_eff_bomb = 0x0000000e;
	public static final int snd_eff_box_brake = 0x00000029;
	public static final int snd_eff_cleanup = 0x0000000f;
	public static final int snd_eff_coin_crash = 0x00000010;
	public static final int snd_eff_emergency = 0x00000011;
	public static final int snd_eff_first_score = 0x00000012;
	public static final int snd_eff_heading = 0x00000013;
	public static final int snd_eff_shake = 0x00000014;
	public static final int snd_eff_steal_brake = 0x00000028;
	public static final int snd_eff_stone_brake = 0x0000002a;
	public static final int snd_game_popup = 0x00000015;
	public static final int snd_laser_burst = 0x00000016;
	public static final int snd_laser_short = 0x00000017;
	public static final int snd_mission_start = 0x00000018;
	public static final int snd_ppuck = 0x00000019;
	public static final int snd_result_lose = 0x0000001a;
	public static final int snd_short_move = 0x0000001b;
	public static final int snd_slot_good = 0x0000001c;
	public static final int snd_slot_rotate = 0x0000001d;
	public static final int snd_slot_slow = 0x0000001e;
	public static final int snd_splatter1 = 0x00000026;
	public static final int snd_splatter2 = 0x00000027;
	public static final int snd_sword_cut = 0x0000001f;
	public static final int snd_sword_cut2 = 0x00000020;
	public static final int snd_warning = 0x00000021;
	public static final int snd_water_drip = 0x00000022;
	public static final int snd_weap_phaser = 0x00000023;
	public static final int snd_baloon_bomb = 0x00000024;
	public static final int snd_click = 0x00000025;
	
	/**
	 * Music takes 0x42 to 0x44 (66 to 68), right after the last voice number 0x41 (65). Sound,
	 * voice and music therefore share one unbroken run from 0 to 68.
	 */
	public static final int bgm_intro = 0x00000042;
	public static final int bgm_game_1 = 0x00000043;
	public static final int bgm_game_2 = 0x00000044;
	
	//
	// Voice sfx number definition
	//
	public static final int v_h_attack_1 = 0x0000002b;
	/**
	 * Voice numbers continue the sound numbering: the v_h_ ids take 0x2b to 0x35 (43 to 53) and
	 * the v_m_ ids 0x36 to 0x41 (54 to 65).
	 */
	public static final int v_h_attack_2 = 0x0000002c;
	public static final int v_h_attack_3 = 0x0000002d;
	public static final int v_h_bad_1 = 0x0000002e;
	public static final int v_h_damage_1 = 0x0000002f;
	public static final int v_h_damage_2 = 0x00000030;
	public static final int v_h_damage_3 = 0x00000031;
	public static final int v_h_good_1 = 0x00000032;
	public static final int v_h_good_2 = 0x00000033;
	public static final int v_h_good_3 = 0x00000034;
	public static final int v_h_laugh_1 = 0x00000035;
	public static final int v_m_attack_1 = 0x00000036;
	public static final int v_m_attack_2 = 0x00000037;
	public static final int v_m_attack_3 = 0x00000038;
	public static final int v_m_bad_1 = 0x00000039;
	public static final int v_m_damage_1 = 0x0000003a;
	public static final int v_m_damage_2 = 0x0000003b;
	public static final int v_m_damage_3 = 0x0000003c;
	public static final int v_m_good_1 = 0x0000003d;
	public static final int v_m_good_2 = 0x0000003e;
	public static final int v_m_laugh_1 = 0x0000003f;
	public static final int v_m_laugh_2 = 0x00000040;
	public static final int v_m_laugh_3 = 0x00000041;
	
	/**
	 * These three lie outside the 0 to 68 run. 0xc8 is 200, and 0x190 and 0x191 are 400 and 401,
	 * the same values as file_game_explain, file_src_word and file_src_popup.
	 */
	public static final int v_thanks = 0x000000c8;
	public static final int voc_readgy = 0x00000190;
	public static final int voc_go = 0x00000191;
	
	
	//
	// SCRIPT file id
	//
	public static final int file_tut_play_1 = 0x000007d0;
	/**
	 * Script file ids: the tutorial files take 0x7d0 to 0x7d7 (2000 to 2007), file_game_explain
	 * and file_game_network take 200 and 201, and the file_src_ ids take 0x190 to 0x199 (400 to
	 * 409).
	 */
	public static final int file_tut_play_2 = 0x000007d1;
	public static final int file_tut_play_3 = 0x000007d2;
	public static final int file_tut_play_4 = 0x000007d3;
	public static final int file_tut_play_5 = 0x000007d4;
	public static final int file_tut_play_6 = 0x000007d5;
	public static final int file_tut_play_7 = 0x000007d6;
	public static final int file_tut_result = 0x000007d7;
	public static final int file_game_explain = 0xc8;
	public static final int file_game_network = 0xc9;
	
	public static final int file_src_word = 0x190;
	public static final int file_src_popup = 0x191;
	public static final int file_src_etc = 0x192;
	public static final int file_src_etc2 = 0x193;
	public static final int file_src_gameitem = 0x194;
	public static final int file_src_gift_from = 0x195;
	public static final int file_src_works_name = 0x196;
	public static final int file_src_works_cnt = 0x197;
	public static final int file_src_mainmenu = 0x198;
	public static final int file_src_option = 0x199;
	
	
	
	
	
	// Layer definition
	public static final int a_title = 0x00002710;
	/**
	 * Layer ids step by 200 from 0x2710 (10000): a_title 10000, a_btn_clr 10200, the 0x28a0 group
	 * 10400 to 10413, the damage, smoke and energy group 10600 to 10605, and the block effect
	 * group 11000 to 11003.
	 */
	public static final int a_btn_clr = 0x000027d8;
	public static final int a_lightning = 0x000028a0;
	public static final int a_clear = 0x000028a1;
	public static final int a_levelup = 0x000028a2;
	public static final int a_rotate_light = 0x000028a3;
	public static final int a_lightbeam = 0x000028a4;	
	public static final int a_stage_clear = 0x000028a5;
	public static final int a_stage_fail = 0x000028a6;
	public static final int a_eff_win = 0x000028a7;
	public static final int a_eff_lose = 0x000028a8;	
	/**
	 * These are 10412 and 10413. With the three ids declared below them (10409 to 10411), the
	 * 10400 group has no gaps even though the declaration order jumps around.
	 */
	public static final int a_eff_good_circle = 0x000028ac;
	public static final int a_eff_good_circle_short = 0x000028ad;	
	
	public static final int a_gather_light = 0x000028aa;
	public static final int a_expand_light = 0x000028ab;
	public static final int a_lightning_no = 0x000028a9;
	
	public static final int a_damage_1 = 0x00002968;
	public static final int a_damage_2 = 0x00002969;
	public static final int a_damage_3 = 0x0000296a;
	public static final int a_damage_4 = 0x0000296b;
	
	public static final int a_fail_smoke = 0x0000296c;
	public static final int a_bottom_energy = 0x0000296d;	
	
	
	
	/**
	 * Declared out of value order: trap 11000, ice 11002, box 11001, back 11003.
	 */
	public static final int a_blk_eff_trap = 0x00002af8;
	public static final int a_blk_eff_ice = 0x00002afa;	
	public static final int a_blk_eff_box = 0x00002af9;
	public static final int a_blk_eff_back = 0x00002afb;	
	
	//캐릭터 facial 애니메이션 정의
	
	public static final int c_herob_0 = 5000*(1+3)+0;	
	/**
	 * 5000*(1+3) evaluates to 20000, so c_herob_0 to c_herob_3 are 20000 to 20003; the expression
	 * is still a compile-time constant.
	 */
	public static final int c_herob_1 = 5000*(1+3)+1;	
	public static final int c_herob_2 = 5000*(1+3)+2;
	public static final int c_herob_3 = 5000*(1+3)+3;	
	
	/**
	 * 20400, which is 200 above bossb_kjo (20200) and 400 above c_herob_0.
	 */
	public static final int c_nmhb = 20400;	
	
	public static final int bossb_kjo = 20200;	
	
	/**
	 * 0x48 is 72, four above bgm_game_2 (68), the end of the unbroken sound, voice and music run.
	 */
	public static final int SND_MAXNUMBER = 0x00000048;
	/**
	 * -1 is the only negative value in the class, so it can never equal any id above.
	 */
	public static final int Resource_End = -1;
	
}
