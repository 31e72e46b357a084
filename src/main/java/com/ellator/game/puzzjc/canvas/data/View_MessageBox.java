/*
 * Keeps the in-game mailbox popup with two tabs: friend messages that can be accepted, and item
 * gifts that are either held on the device or listed by the server. View_MessageBox runs a small
 * state machine (start, run, end) driven by Update, routes touches and key presses to whichever
 * tab is active, and paints a sliding popup with a scrollable list. MessageBox_MsgGift and
 * MessageBox_Gift each own fixed arrays of reusable entry objects plus a packed count, and
 * accepting an entry either applies its reward, starts a network request, or both. Only the local
 * lists are written to and read from storage through ClbRms; server gifts live in memory only.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.social.NetRwData;

/**
 * Callers are expected to call Initialize once to clear the lists, init with a tab before showing,
 * and then Update, InputKey, TouchClick and Paint each frame until Update returns 1.
 */
public class View_MessageBox {
    public static final int MESSAGE_NOTICE = 0;
    public static final int MESSAGE_USER_NOTICE = 1;

    public static final int GIFT_FROM_SHOP = 0;
    public static final int GIFT_FROM_OPERATOR = 1;
    public static final int GIFT_FROM_PLAY_RESULT = 2;
    public static final int GIFT_FROM_EVENT_RESULT = 3;
    public static final int GIFT_FROM_ENTER_ROOM = 4;
    public static final int GIFT_FROM_WORK_RESULT = 5;
    public static final int GIFT_FROM_WEEK_RESULT = 6;
    public static final int GIFT_FROM_FRIEND_GIFT = 7;
    public static final int GIFT_FROM_MAXNUM = 8;



    /**
     * STATE_START plays the slide-in, STATE_RUN accepts input, and STATE_END plays the slide-out
     * before resources are freed; Update moves between them after 15 ticks.
     */
    public static final int STATE_START = 0;
    public static final int STATE_RUN = 1;
    public static final int STATE_END = 7;

    /**
     * The tab value picks which list object receives touch setup, touch clicks and painting;
     * TAB_MAXNUM is the number of tab buttons created in TouchSetting.
     */
    public static final int TAB_MESSAGE = 0;
    public static final int TAB_GIFT = 1;
    public static final int TAB_MAXNUM = 2;


    public MessageBox_MsgGift message;
    public MessageBox_Gift gift;

    public int state;
    public int runState;
    public int tab;
    public int tick;


    /**
     * Indexed by an entry's comp_kind when the gift tab is painted; entries whose comp_kind is not
     * below its length are not drawn.
     */
    public static String[] giftFromString;

    /**
     * Loaded once on STATE_START and released in Free; Paint draws the tab frames and labels from
     * it, so it must be non-null whenever Paint runs.
     */
    public myImage imgInner;

    public View_MessageBox() {
        message = new MessageBox_MsgGift();
        gift = new MessageBox_Gift();
    }

    /**
     * One accepted-or-pending friend message; order and time are held only in packed form, so code
     * outside this class must go through the getters and setters to see real values.
     */
    public class MessageGift {

        public String nickName;

        // numeric fields are stored packed with Applet.testValue
        private long time;

        private short order;

        public myImage icon;


        /**
         * Unpacks the stored field each call; the raw field itself is never meaningful as a
         * number.
         */
        public short GetOrder()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);
        }
        public void SetOrder(short value)
        {
            this.order = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        public long GetTime()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);
        }
        public void SetTime(long value)
        {
            this.time = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        /**
         * Fills an existing slot in place, so the list arrays can reuse their preallocated objects
         * instead of allocating; order is narrowed to short.
         */
        public void Set(int argOrder, String argName, long argTime, myImage argIcon) {
            SetOrder((short)argOrder);
            SetTime(argTime);

            nickName = argName;
            icon = argIcon;
        }

        /**
         * Writes the packed order and time exactly as stored, then the name as a length byte
         * followed by its bytes; the icon is not saved, so after a load the slot keeps whatever
         * icon it already held.
         */
        public void SaveData() {
            ClbRms.writeShort(order);
            ClbRms.writeLong(time);

            byte[] temp;
            temp = nickName.getBytes();
            // The name length occupies a single byte, so the encoded name has to fit in one byte's
            // range for LoadData to read the same number of bytes back.
            ClbRms.writeByte((byte)temp.length);
            ClbRms.writeByteArray(temp, 0, temp.length);
        }
        /**
         * Reads fields in the same order SaveData wrote them and assigns the raw packed values
         * directly, so no unpacking or repacking happens on the way through storage.
         */
        public void LoadData() {
            order = (short)ClbRms.readShort();
            time = ClbRms.readLong();

            byte temp[];
            // The byte count read here decides how many name bytes follow; getBytes and new String
            // both use the platform default charset, so save and load must run with the same one.
            int len = ClbRms.readByte();
            temp = new byte[len];
            ClbRms.readByteArray(temp, 0, len);
            nickName = new String(temp);
        }

        /**
         * Copies the packed fields directly rather than through Set, so values stay in their
         * stored form; DeleteGift relies on this to shift entries down without touching the
         * cipher.
         */
        public void Copy(MessageGift arg) {
            this.order = arg.order;
            this.time = arg.time;

            this.nickName = arg.nickName;
            this.icon = arg.icon;
        }
    }

    /**
     * A device-held gift reward: kind, param and cnt describe the reward handed to
     * Applet.tempCompensation, comp_kind selects the source label in Paint, and every numeric
     * field is packed with Applet.testValue.
     */
    public class Gift {
        

        public String nickName;

        private long time;

        private short order;


        private byte kind;

        private int param;

        private int cnt;

        private byte comp_kind;



        public short GetOrder()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);
        }
        public void SetOrder(short value)
        {
            this.order = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public byte GetKind()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.kind);
        }
        public void SetKind(byte value)
        {
            this.kind = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public int GetParam()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.param);
        }
        public void SetParam(int value)
        {
            this.param = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public int GetCnt()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cnt);
        }
        public void SetCnt(int value)
        {
            this.cnt = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public byte GetCompKind()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.comp_kind);
        }
        public void SetCompKind(byte value)
        {
            this.comp_kind = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public long GetTime()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);
        }
        public void SetTime(long value)
        {
            this.time = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        /**
         * Narrowing casts apply here: order becomes a short and kind and comp_kind become bytes,
         * so values outside those ranges wrap before being packed.
         */
        public void Set(int argOrder, int argKind, int argParam, int argCnt, int argCompKind, long argTime, String argName) {
            SetOrder((short)argOrder);
            SetKind((byte)argKind);
            SetParam(argParam);
            SetCnt(argCnt);
            SetCompKind((byte)argCompKind);
            SetTime(argTime);

            nickName = argName;
        }

        /**
         * Storage layout per entry is short order, byte kind, int param, int cnt, byte comp_kind,
         * long time, then a length byte and the name bytes, all numbers in packed form.
         */
        public void SaveData() {

            ClbRms.writeShort(order);
       		ClbRms.writeByte(kind);
       		ClbRms.writeInt(param);
       		ClbRms.writeInt(cnt);
            ClbRms.writeByte(comp_kind);

            ClbRms.writeLong(time);

            byte[] temp;
            temp = nickName.getBytes();
            ClbRms.writeByte((byte)temp.length);
            ClbRms.writeByteArray(temp, 0, temp.length);

        }
        
        /**
         * Must mirror SaveData field for field; adding or reordering a field on one side without
         * the other shifts every later read in the stream.
         */
        public void LoadData() {
            order = (short)ClbRms.readShort();
       		kind = (byte)ClbRms.readByte();
       		param = ClbRms.readInt();
            cnt = ClbRms.readInt();
            comp_kind = (byte)ClbRms.readByte();
            
            time = ClbRms.readLong();
            
            byte temp[];
            int len = ClbRms.readByte();
            temp = new byte[len];
            ClbRms.readByteArray(temp, 0, len);
            nickName = new String(temp);
        }

        /**
         * Copies packed fields as they are; unlike MessageGift there is no icon to carry.
         */
        public void Copy(Gift arg) {
            this.order = arg.order;
            this.kind = arg.kind;
            this.param = arg.param;
            this.cnt = arg.cnt;
            this.comp_kind = arg.comp_kind;
            this.time = arg.time;

            this.nickName = arg.nickName;
        }
    }

    /**
     * A gift listed by the server, with the same reward fields as Gift plus seq, which
     * ApplyServerGiftBySeq matches on and SendServerGift sends, and cat, which selects between two
     * network request types.
     */
    public class GiftServer {

        public String nickName;

        private long time;

        private short order;


        private byte kind;

        private int param;

        private int cnt;

        private byte comp_kind;

        /**
         * Identifies the entry on the server side; it is forwarded in SendServerGift and used to
         * find the entry again when applying by seq.
         */
        private int seq;

        /**
         * SendServerGift sends request type 16 when this is 0 and type 14 for any other value.
         */
        private byte cat;



        public short GetOrder()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.order);
        }
        public void SetOrder(short value)
        {
            this.order = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public byte GetKind()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.kind);
        }
        public void SetKind(byte value)
        {
            this.kind = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public int GetParam()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.param);
        }
        public void SetParam(int value)
        {
            this.param = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public int GetCnt()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cnt);
        }
        public void SetCnt(int value)
        {
            this.cnt = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public byte GetCompKind()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.comp_kind);
        }
        public void SetCompKind(byte value)
        {
            this.comp_kind = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public int GetSeq()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.seq);
        }
        public void SetSeq(int value)
        {
            this.seq = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public byte GetCat()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.cat);
        }
        public void SetCat(byte value)
        {
            this.cat = ClbUtil.PackValueCipher(Applet.testValue, value);
        }
        public long GetTime()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);
        }
        public void SetTime(long value)
        {
            this.time = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        /**
         * Same narrowing as Gift.Set, with cat also cut to a byte; seq is kept as a full int.
         */
        public void Set(int argOrder, int argKind, int argParam, int argCnt, int argCompKind, int argSeq, int argCat, long argTime, String argName) {
            SetOrder((short)argOrder);
            SetKind((byte)argKind);
            SetParam(argParam);
            SetCnt(argCnt);
            SetCompKind((byte)argCompKind);
            SetSeq(argSeq);
            SetCat((byte)argCat);

            SetTime(argTime);

            nickName = argName;
        }

        /**
         * Same layout as Gift.SaveData with int seq and byte cat inserted after comp_kind; nothing
         * in this file calls it, since MessageBox_Gift.SaveData only writes the local list.
         */
        public void SaveData() {

            ClbRms.writeShort(order);
       		ClbRms.writeByte(kind);
       		ClbRms.writeInt(param);
       		ClbRms.writeInt(cnt);
            ClbRms.writeByte(comp_kind);
            ClbRms.writeInt(seq);
       		ClbRms.writeByte(cat); 

            ClbRms.writeLong(time);

            byte[] temp;
            temp = nickName.getBytes();
            ClbRms.writeByte((byte)temp.length);
            ClbRms.writeByteArray(temp, 0, temp.length);

        }
        /**
         * Reads seq and cat between comp_kind and time, matching the write order in SaveData.
         */
        public void LoadData() {
            order = (short)ClbRms.readShort();
       		kind = (byte)ClbRms.readByte();
       		param = ClbRms.readInt();
            cnt = ClbRms.readInt();
            comp_kind = (byte)ClbRms.readByte();
            seq = ClbRms.readInt();
       		cat = (byte)ClbRms.readByte();     
            
            time = ClbRms.readLong();
            
            byte temp[];
            int len = ClbRms.readByte();
            temp = new byte[len];
            ClbRms.readByteArray(temp, 0, len);
            nickName = new String(temp);
        }

        public void Copy(GiftServer arg) {
            this.order = arg.order;
            this.kind = arg.kind;
            this.param = arg.param;
            this.cnt = arg.cnt;
            this.comp_kind = arg.comp_kind;
            this.seq = arg.seq;
            this.cat = arg.cat;
            this.time = arg.time;

            this.nickName = arg.nickName;
        }
    }

    /**
     * The message tab list: gifts holds LIST_MAXNUM preallocated entries and listCnt says how many
     * of them are live, always as a packed short.
     */
    public class MessageBox_MsgGift {
        
        public MessageGift[] gifts;
        public final static int LIST_MAXNUM = 100;
        /**
         * Packed count of live entries; indices from 0 to listCnt-1 are valid and higher slots
         * hold leftovers that must be ignored.
         */
        private short listCnt;

        /**
         * list_start_y is the y of the first row centre, list_contents_height the row pitch, and
         * store_list_pos_y a saved scroll offset that TouchSetting restores once and Paint prefers
         * while it is non-zero.
         */
        public int curSelect;
        public int list_contents_height;
        public int list_start_y;
        public int store_list_pos_y;

        public MessageBox_MsgGift() {
            gifts = new MessageGift[LIST_MAXNUM];

            for (int i = 0; i < LIST_MAXNUM; i++) {
                gifts[i] = new MessageGift();
            }
        }

        public short GetListCnt()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listCnt);
        }
        public void SetListCnt(short value)
        {
            this.listCnt = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        /**
         * Clears the list by count only; the entry objects and their old contents stay in the
         * array.
         */
        public void Initialize() {
            SetListCnt((short)0);
        }

        /**
         * Resets only the scroll layout; list contents and listCnt are untouched.
         */
        public void Init() {
            list_start_y = 0;
            store_list_pos_y = 0;
        }

        /**
         * Writes the count followed by that many entries, so LoadData can read them back in one
         * pass; always returns 1.
         */
        public int SaveData() {
            
            int i;
            short listCnt = GetListCnt();

            ClbRms.writeShort(listCnt);
            for (i = 0; i < listCnt; ++i) {
                gifts[i].SaveData();
            }
            return 1;
        }
        /**
         * Trusts the stored count to size the loop, so it assumes the stored count does not exceed
         * LIST_MAXNUM.
         */
        public int LoadData() {

            int i;
            short listCnt = (short)ClbRms.readShort();
            SetListCnt(listCnt);
            for (i = 0; i < listCnt; i++) {
                gifts[i].LoadData();
            }
            return 1;
        }

        /**
         * Accepts one message: an out-of-range index returns 0 without side effects, otherwise a
         * network request is queued with the current index, the entry is removed locally and slot
         * 9 of the save file is written.
         */
        public int ApplyMessageGift(int index) {
            
            if (index < 0 || index >= GetListCnt()) {
                return 0;
            }

            NetRwData netData = Applet.netManager.netData;

            // CheckNetWork gates the request; when it is false no request is sent, yet the entry
            // is still removed and saved below.
            if (netData.CheckNetWork(11, index, 0L))
            {
                Applet.netManager.netData.SetNetWork(11, index, 0L, 0L, 0L, 0L);
                Applet.netManager.netData.NetWorkStart();
            }

            // The network request is set up before this delete because the delete shifts every
            // later entry down one index.
            DeleteGift(index);

            // Persists the shortened list so a restart does not show the accepted message again.
            Applet.SaveFile(9, 0, 0);

            return 1;
        }

        
        /**
         * Accepts everything at once with request type 12 and the current count as its argument,
         * then empties the list and saves; with an empty list the request still goes through
         * CheckNetWork with a count of 0.
         */
        public int ApplyMessageGiftAll() {
            
            short listCnt = GetListCnt();
            
            NetRwData netData = Applet.netManager.netData;

            // The count is read before Initialize so the request carries how many messages were on
            // the list.
            if (netData.CheckNetWork(12, listCnt, 0L))
            {
                Applet.netManager.netData.SetNetWork(12, listCnt, 0L, 0L, 0L, 0L);
                Applet.netManager.netData.NetWorkStart();
            }

            // Only the count is reset, so this clears the tab without touching the entry objects.
            Initialize();

            Applet.SaveFile(9, 0, 0);

            return 1;
        }



        /**
         * Rewrites each live entry's order to its array index, e.g. after deleting index 1 from
         * four entries the three left get orders 0, 1 and 2.
         */
        public void RefreshOrder()
        {

            int i;
            short listCnt = GetListCnt();

            for (i = 0; i < listCnt; i++)
            {
                gifts[i].SetOrder((short)i);
            }

        }

        /**
         * Compacts the non-null elements of arg into the front of gifts and sets the count to how
         * many there were; the slots then refer to the caller's objects rather than to copies.
         */
        public boolean SetGifts(MessageGift[] arg)
        {
            if (arg == null) {
                return false;
            }

            int count = 0;
            for (int i = 0; i < arg.length; i++)
            {
                if (arg[i] != null)
                {
                    // Replaces the preallocated slot object, so later Set or Copy calls on this
                    // slot write into the caller's object.
                    gifts[count] = arg[i];
                    count++;
                }
            }

            SetListCnt((short)count);
            return true;
        }

        /**
         * Stores the given object at the next free slot by reference and bumps the count.
         */
        public boolean AddGift(MessageGift arg)
        {
            if (arg == null)
            {
                return false;
            }

            short count = GetListCnt();
            gifts[count] = arg;
            SetListCnt((short)(count+1));

            return true;
        }

        /**
         * Stamps the entry with ClbUtil.CurrentTimeMs at the moment it is added.
         */
        public boolean AddGift(int order, String nickName, myImage icon)
        {
            return AddGift(order, nickName, ClbUtil.CurrentTimeMs(), icon);
        }

        /**
         * Refuses with false once LIST_MAXNUM entries are held; otherwise fills the next
         * preallocated slot in place through Set.
         */
        public boolean AddGift(int order, String nickName, long time, myImage icon)
        {

            short count = GetListCnt();
            if (count >= LIST_MAXNUM)
            {
                return false;
            }

            gifts[count].Set(order, nickName, time, icon);
            SetListCnt((short)(count+1));

            return true;
        }
        
        /**
         * Removes by shifting later entries down through Copy, so slot objects stay put and only
         * their contents move; e.g. with count 4 and index 1, slot 1 takes slot 2's values, slot 2
         * takes slot 3's, and count drops to 3.
         */
        public boolean DeleteGift(int index)
        {
            short count = GetListCnt();
            if (index < 0 || count <= index)
            {
                return false;
            }
            
            // For the last index the loop body never runs and only the count shrinks.
            for (; index < count-1; index++)
            {
                gifts[index].Copy(gifts[index+1]);
            }
            SetListCnt((short)(count-1));
            // Orders are renumbered after every delete so they keep matching array positions.
            RefreshOrder();

            return true;
        }

        /**
         * Sets touch area 1 as the vertical drag region for the list, sets the drag timing and
         * area count, and sizes the scroll range from the entry count.
         */
        public void TouchSetting() {
            TouchScreen.mTouchArea[1].SetTouchDragArea(1
                    ,Graph.lcd_cw
                    ,Graph.lcd_ch - 510+160
                    ,630
                    ,848
                    ,1
                    ,0
                    ,0
                    ,0);
            TouchScreen.dragTime = 50;
            TouchScreen.touchArea_count = 2;

            // Six rows fit in view, so only entries beyond six add scroll range; fewer than six
            // gives no scrolling.
            int gift_contents_max = GetListCnt() - 6;
            if (gift_contents_max < 0) {
                gift_contents_max = 0;
            }
            
            list_contents_height = 125;
            list_start_y = Graph.lcd_ch - 510 + 240;
            // The lower drag bound is negative row pitch times hidden rows, e.g. 10 entries give
            // -(125 * 4) = -500, while the upper bound stays 0.
            TouchScreen.mTouchArea[1].minmax_height.x = -(list_contents_height * gift_contents_max);
            TouchScreen.mTouchArea[1].minmax_height.y = 0;
            // A non-zero saved position is pushed into both the current drag and the drag move
            // values and then cleared, so it is restored only once.
            if (store_list_pos_y != 0)
            {
                TouchScreen.mTouchArea[1].curDrag.y
                        = TouchScreen.mTouchArea[1].touchDragMove.y
                        = store_list_pos_y;
                store_list_pos_y = 0;
            }
        }

        /**
         * Returns true only when the press lands on a row's accept button, in which case the
         * message is accepted and pending key input is cleared.
         */
        public boolean TouchClick(int x, int y) {
            boolean touch_value = false;

            if (TouchScreen.touchArea_value == 1) {
                {
                    // Row index comes from the touch y relative to the top edge of the first row,
                    // which is half a row above list_start_y, shifted by the drag offset; e.g.
                    // list_start_y 370, drag 0, y 500 gives (500 - 308) / 125 = 1.
                    int gift_num = (y - (list_start_y- (list_contents_height>>1)
                            +TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
                    if (gift_num >= 0 && gift_num < GetListCnt()) {
                        if (x > Graph.lcd_cw+115 && x < Graph.lcd_cw+285) {
                            // Offset of the touch from the centre of that row; with the numbers
                            // above, 500 - 125 - 370 = 5.
                            int lv_btn_y = y - (gift_num*list_contents_height)
                                    -(list_start_y+TouchScreen.mTouchArea[1].curDrag.y);
                            // The button is 80 pixels tall around the row centre and spans
                            // lcd_cw+115 to lcd_cw+285 horizontally, matching the button drawn at
                            // x+200.
                            if (lv_btn_y > -40 && lv_btn_y < 40) {
                                Applet.ChangeMoveTick(-5, 2, gift_num);

                                ApplyMessageGift(gift_num);

                                Applet.KeyPressReset();
                                touch_value = true;
                            }
                        }
                    }

                }

            }

            return touch_value;

        }

    };
    /**
     * The gift tab list holds two arrays: local gifts that are saved and applied on the device,
     * and server gifts that are only in memory and are claimed through the network; the display
     * shows local entries first, then server entries.
     */
    public class MessageBox_Gift {
        
        public Gift[] gifts;
        /**
         * Preallocated in parallel with gifts; listServerCnt says how many are live.
         */
        public GiftServer[] giftServer;

        public final static int LIST_MAXNUM = 100;
        /**
         * Both counts are stored packed and read through their getters; each ranges from 0 to
         * LIST_MAXNUM.
         */
        private short listCnt;
        private short listServerCnt;

        public int curSelect;
        public int list_contents_height;
        public int list_start_y;
        public int store_list_pos_y;

        public MessageBox_Gift() {
            gifts = new Gift[LIST_MAXNUM];
            giftServer = new GiftServer[LIST_MAXNUM];

            for (int i = 0; i < LIST_MAXNUM; i++) {
                gifts[i] = new Gift();
                giftServer[i] = new GiftServer();
            }
        }

        public short GetListCnt()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listCnt);
        }
        public void SetListCnt(short value)
        {
            this.listCnt = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        public short GetListServerCnt()
        {
            return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listServerCnt);
        }
        public void SetListServerCnt(short value)
        {
            this.listServerCnt = ClbUtil.PackValueCipher(Applet.testValue, value);
        }

        // local gifts come first in the list, followed by server gifts
        public int GetTotalGiftCnt()
        {
            return GetListCnt() + GetListServerCnt();
        }

        /**
         * Empties both lists by count only.
         */
        public void Initialize() {
            SetListCnt((short)0);
            SetListServerCnt((short)0);
        }

        /**
         * Sets the row pitch and a first-row y, but TouchSetting later overwrites list_start_y
         * with a value 60 pixels lower.
         */
        public void Init() {
            list_contents_height = 125;
            list_start_y = Graph.lcd_ch - 510 + 180;
        }

        /**
         * Writes only the local gifts; server gifts are not part of the save data.
         */
        public int SaveData() {
            
            int i;
            short listCnt = GetListCnt();

            ClbRms.writeShort(listCnt);

            for (i = 0; i < listCnt; i++) {
                gifts[i].SaveData();
            }
            return 1;
        }
        public int LoadData() {
            int i;
            short listCnt = (short)ClbRms.readShort();
            SetListCnt(listCnt);
            for (i = 0; i < listCnt; i++) {
                gifts[i].LoadData();
            }
            return 1;
        }
        
        /**
         * Claims a local gift: its kind, param and cnt are applied through
         * Applet.tempCompensation, the entry is removed and slot 10 of the save file is written;
         * an out-of-range index returns 0.
         */
        public int ApplyMessageGift(int index) {
            if (index < 0 || index >= GetListCnt()) {
                return 0;
            }

            byte kind = gifts[index].GetKind();
            int param = gifts[index].GetParam();
            int cnt = gifts[index].GetCnt();
            // Values are read before DeleteGift, since the delete overwrites this slot with the
            // next entry.
            Applet.tempCompensation.Set(kind, param, cnt);
            Applet.tempCompensation.Apply(true, true);

            DeleteGift(index);
            // Saved after the delete so the stored list no longer contains the claimed gift.
            Applet.SaveFile(10, 0, 0);

            return 1;
        }

        /**
         * Applies a server gift's reward directly and removes it from the in-memory list; no save
         * follows, since the server list is never stored.
         */
        public int ApplyMessageServerGift(int index) {
            if (index < 0 || index >= GetListServerCnt()) {
                return 0;
            }

            byte kind = giftServer[index].GetKind();
            int param = giftServer[index].GetParam();
            int cnt = giftServer[index].GetCnt();

            Applet.tempCompensation.Set(kind, param, cnt);
            Applet.tempCompensation.Apply(true, true);

            // The index refers to the server array alone, not to the combined display index.
            DeleteGiftServer(index);


            return 1;
        }

        /**
         * Looks the entry up by seq rather than by position, since deletes shift server entries
         * down; returns 0 when no live entry has that seq.
         */
        public int ApplyServerGiftBySeq(int seq) {
            short listCnt = GetListServerCnt();
            for (int i = 0; i < listCnt; ++i) {
                if (giftServer[i].GetSeq() == seq) {
                    return ApplyMessageServerGift(i);
                }
            }
            return 0;
        }


        /**
         * Sends a claim for a server gift instead of applying it; the entry stays in the list and
         * returns 1 for any valid index, whether or not a request was queued.
         */
        public int SendServerGift(int index)
        {
            if (index < 0 || index >= GetListServerCnt())
            {
                return 0;
            }

            byte kind = giftServer[index].GetKind();
            int param = giftServer[index].GetParam();
            int cnt = giftServer[index].GetCnt();
            int bullet_seq = giftServer[index].GetSeq();

            NetRwData netData = Applet.netManager.netData;

            // cat decides the request type: 0 sends type 16, anything else sends type 14, both
            // carrying index, kind, param, cnt and seq.
            if (giftServer[index].GetCat() == 0)
            {
                if (netData.CheckNetWork(16, index, kind))
                {
                    Applet.netManager.netData.SetNetWork(16, index, kind, param, cnt, bullet_seq);
                    Applet.netManager.netData.NetWorkStart();
                }
            }
            else
            {
                if (netData.CheckNetWork(14, index, kind))
                {
                    Applet.netManager.netData.SetNetWork(14, index, kind, param, cnt, bullet_seq);
                    Applet.netManager.netData.NetWorkStart();
                }
            }
            
            // A valid index always reaches this return, even if CheckNetWork blocked the request.
            return 1;
        }

        public void RefreshOrder()
        {
            int i;
            short listCnt = GetListCnt();

            for (i = 0; i < listCnt; i++)
            {
                gifts[i].SetOrder((short)i);
            }
        }

        /**
         * Same renumbering as RefreshOrder but for the server array.
         */
        public void RefreshOrderServer()
        {
            int i;
            short listCnt = GetListServerCnt();

            for (i = 0; i < listCnt; i++)
            {
                giftServer[i].SetOrder((short)i);
            }
        }
        
        /**
         * Compacts non-null elements of arg into the local array by reference and sets the local
         * count.
         */
        public boolean SetGifts(Gift[] arg)
        {
            if (arg == null) {
                return false;
            }

            int count = 0;
            for (int i = 0; i < arg.length; i++)
            {
                if (arg[i] != null)
                {
                    gifts[count] = arg[i];
                    count++;
                }
            }
            SetListCnt((short)count);
            return true;
        }

        public boolean AddGift(Gift arg)
        {
            if (arg == null)
            {
                return false;
            }

            short count = GetListCnt();
            gifts[count] = arg;
            SetListCnt((short)(count+1));

            return true;
        }

        public boolean AddGift(int order, int kind, int param, int cnt, int comp_kind, String nickName)
        {
            return AddGift(order, kind, param, cnt, comp_kind, ClbUtil.CurrentTimeMs(), nickName);
        }

        public boolean AddGift(int order, int kind, int param, int cnt, int comp_kind, long time, String nickName)
        {
            short count = GetListCnt();
            if (count >= LIST_MAXNUM)
            {
                return false;
            }

            gifts[count].Set(order, kind, param, cnt, comp_kind, time, nickName);
            SetListCnt((short)(count+1));

            return true;
        }

        
        public boolean DeleteGift(int index)
        {
            short count = GetListCnt();
            if (index < 0 || count <= index)
            {
                return false;
            }
            
            for (; index < count-1; index++)
            {
                gifts[index].Copy(gifts[index+1]);
            }
            SetListCnt((short)(count-1));
            RefreshOrder();

            return true;
        }

        /**
         * Same compaction as SetGifts, filling the server array and its count.
         */
        public boolean SetGiftServer(GiftServer[] arg)
        {
            if (arg == null) {
                return false;
            }

            int count = 0;
            for (int i = 0; i < arg.length; i++)
            {
                if (arg[i] != null)
                {
                    // Slots end up referring to the caller's objects, not copies.
                    giftServer[count] = arg[i];
                    count++;
                }
            }
            SetListServerCnt((short)count);
            return true;
        }

        /**
         * Appends by reference at the next server slot.
         */
        public boolean AddGiftServer(GiftServer arg)
        {
            if (arg == null)
            {
                return false;
            }

            short count = GetListServerCnt();
            giftServer[count] = arg;
            SetListServerCnt((short)(count+1));

            return true;
        }
        public boolean AddGiftServer(int order, int kind, int param, int cnt, int comp_kind, int seq, int cat, String nickName)
        {
            return AddGiftServer(order, kind, param, cnt, comp_kind, seq, cat, ClbUtil.CurrentTimeMs(), nickName);
        }

        
        /**
         * Returns false once LIST_MAXNUM server gifts are held; otherwise fills the next
         * preallocated slot in place.
         */
        public boolean AddGiftServer(int order, int kind, int param, int cnt, int comp_kind, int seq, int cat, long time, String nickName)
        {
            short count = GetListServerCnt();
            if (count >= LIST_MAXNUM)
            {
                return false;
            }

            giftServer[count].Set(order, kind, param, cnt, comp_kind, seq, cat, time, nickName);
            SetListServerCnt((short)(count+1));

            return true;
        }

        /**
         * Shifts later server entries down through Copy and renumbers their orders, as DeleteGift
         * does for the local array.
         */
        public boolean DeleteGiftServer(int index)
        {
            short count = GetListServerCnt();
            if (index < 0 || count <= index)
            {
                return false;
            }
            
            for (; index < count-1; index++)
            {
                giftServer[index].Copy(giftServer[index+1]);
            }
            SetListServerCnt((short)(count-1));
            RefreshOrderServer();

            return true;
        }

        /**
         * Same drag setup as the message tab, but the scroll range covers local and server gifts
         * together.
         */
        public void TouchSetting() {
            TouchScreen.mTouchArea[1].SetTouchDragArea(1
                    ,Graph.lcd_cw
                    ,Graph.lcd_ch - 510+160
                    ,630
                    ,848
                    ,1
                    ,0
                    ,0
                    ,0);
            TouchScreen.dragTime = 50;
            TouchScreen.touchArea_count = 2;

            // For example 4 local and 5 server gifts make 9 rows, giving 3 hidden rows and a lower
            // bound of -375.
            int gift_contents_max = GetListCnt() + GetListServerCnt() - 6;
            if (gift_contents_max < 0) {
                gift_contents_max = 0;
            }

            
            list_contents_height = 125;
            list_start_y = Graph.lcd_ch - 510 + 240;
            TouchScreen.mTouchArea[1].minmax_height.x = -(list_contents_height * gift_contents_max);
            TouchScreen.mTouchArea[1].minmax_height.y = 0;
            if (store_list_pos_y != 0)
            {
                TouchScreen.mTouchArea[1].curDrag.y
                        = TouchScreen.mTouchArea[1].touchDragMove.y
                        = store_list_pos_y;
                store_list_pos_y = 0;
            }
        }

        /**
         * Maps a touched row to either a local or a server gift; the hit test is the same as in
         * the message tab, only the row limit and the action differ.
         */
        public boolean TouchClick(int x, int y) {
            boolean touch_value = false;

            if (TouchScreen.touchArea_value == 1) {
                {
                    int gift_num = (y - (list_start_y- (list_contents_height>>1)
                            +TouchScreen.mTouchArea[1].curDrag.y))/list_contents_height;
                    // The combined count bounds the row index because both lists share one scroll
                    // area.
                    if (gift_num >= 0 && gift_num < GetListCnt() + GetListServerCnt()) {
                        
                        if (x > Graph.lcd_cw+115 && x < Graph.lcd_cw+285) {
                            int lv_btn_y = y - (gift_num*list_contents_height)
                                    -(list_start_y+TouchScreen.mTouchArea[1].curDrag.y);
                            if (lv_btn_y > -40 && lv_btn_y < 40) {
                                Applet.ChangeMoveTick(-5, 2, gift_num);

                                // Rows below the local count are local gifts and are applied at
                                // once; the rest are server gifts.
                                if (gift_num < GetListCnt())
                                {
                                    ApplyMessageGift(gift_num);
                                }
                                else
                                {
                                    // Converts the display row to a server index, e.g. row 6 with
                                    // 4 local gifts is server entry 2.
                                    SendServerGift(gift_num - GetListCnt());
                                }

                                Applet.KeyPressReset();
                                touch_value = true;
                            }
                        }
                    }

                }

            }

            return touch_value;

        }

    }


    
	/**
	 * Clears both lists; intended before loading or adding entries.
	 */
	public void Initialize() {

        message.Initialize();
        gift.Initialize();

    }

    /**
     * Sets the tab first, then enters STATE_START, which loads the image and resets the tick, and
     * finally resets each list's layout.
     */
    public void init(int tarTab) {

        ChangeTab(tarTab);
        ChangeState(STATE_START);

        message.Init();
        gift.Init();
    }

    /**
     * Creates the popup image only if it is absent, so repeated starts reuse it until Free
     * releases it.
     */
    public void Load() {
        if (imgInner == null) {
            imgInner = ClbLoader.CreateImage(11, 0, 0);
            ClbUtil.SystemGC();
        }

    }

    /**
     * Releases the image and nulls the field so the next Load recreates it.
     */
    public void Free() {

        cons.SAFE_DELETE_IMAGE(imgInner);
        imgInner = null;

        ClbUtil.SystemGC();
    }
    /**
     * Records the tab and asks Applet to rebuild the touch setup for the current screen.
     */
    public void ChangeTab(int ptrTab) {
        tab = ptrTab;

        Applet.TouchSetting(0, 0);

    }
    /**
     * Rebuilds all touch targets: clears existing ones, adds one button per tab, adds the close
     * button, then lets the active list set up its scroll area.
     */
    public void TouchSetting(int tarBtn, int tarData) {
        TouchScreen.initTouch();

        int i;
        

        // Buttons are 270 wide, so tab 0 sits at lcd_cw-135 and tab 1 at lcd_cw+135, matching
        // where Paint draws the tab frames.
        final int rank_all_button_width = 135;
        for (i = 0; i < TAB_MAXNUM; i++) {
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(1
                    , (Graph.lcd_cw - rank_all_button_width) + (i*rank_all_button_width*2)
                    , Graph.lcd_ch - 510 + 100
                    , rank_all_button_width*2
                    , 85
                    , 1
                    , 2
                    , 0
                    , i);
        }
        

        // The close button appears to be the source of the key 17 that InputKey treats as closing
        // the popup.
        TouchScreen.SetButton_Clr(Graph.lcd_cw + 260, Graph.lcd_ch + 480);

        // Only one list owns touch area 1 at a time, chosen by the current tab.
        if (tab == TAB_MESSAGE) {
            message.TouchSetting();
        } else {
            gift.TouchSetting();
        }

    }

    /**
     * Forwards the touch to the active list; tab buttons are handled through InputKey rather than
     * here.
     */
    public boolean TouchClick(int touch_x, int touch_y) {
        boolean touch_value = false;
        if (tab == TAB_MESSAGE) {
            touch_value = message.TouchClick(touch_x, touch_y);
        } else {
            touch_value = gift.TouchClick(touch_x, touch_y);
        }

        return touch_value;
    }

    /**
     * Handles close and tab switching; key 0 is ignored, and input is dropped for the first five
     * ticks after any state change.
     */
    public void InputKey(int key) {
        if (key == 0) {
            return;
        }
        // tick resets to 0 in ChangeState, so this blocks input during the start of the slide-in
        // and slide-out.
        if (tick < 5) {
            return;
        }

        // Input is handled only while running and while Applet.CheckTouchMenuPay is false.
        if (!Applet.CheckTouchMenuPay() && state == STATE_RUN) {
            // Close deletes the close button, starts the slide-out and plays a sound; Update frees
            // the image 16 ticks later.
            if (Applet.KeyPressCheck(17)) {
                TouchScreen.DeleteClrBtn();

                ChangeState(STATE_END);
                Sound.SetEf(2, 0);

            }
            else if (Applet.KeyPressCheck(1)) {
                // tab buttons carry the target tab as their parameter
                Applet.ChangeMoveTick(-5, 1, TouchScreen.paramStore, true);
                ChangeTab(TouchScreen.paramStore);
            }
        }

        // Key state is reset on every path past the two early returns, including ignored input
        // during non-run states.
        Applet.KeyPressReset();
		
    }

    /**
     * Advances the tick and drives state timing; returns 1 only once the slide-out has finished
     * and resources were freed, telling the caller to close the popup.
     */
    public int Update() {

        tick++;

        int tarVal = 0;

        switch (state) {
        case STATE_START: {
            // tick counts from 0 after ChangeState, so the run state begins on the 16th update.
            if (tick > 15) {
                ChangeState(STATE_RUN);
            }
        }
        break;
        case STATE_END: {
            // Free runs before returning 1, so Paint must not run again after this without a fresh
            // init.
            if (tick > 15) {
                Free();
                tarVal = 1;
            }
        }
        break;
        }
        return tarVal;


    }
    /**
     * Every state change restarts the tick, which times the 15-tick animations and the 5-tick
     * input lock.
     */
    public void ChangeState(int ptrState) {

        state = ptrState;
        tick = 0;

        switch (state) {
        case STATE_START: {

            // Loading here means init always has the image ready before Paint runs.
            Load();
        }
        break;
        case STATE_RUN: {
            // Touch targets are rebuilt when input becomes live, after the slide-in.
            Applet.TouchSetting(0, 0);
        }
        break;
        }

    }
    /**
     * Draws the popup offset horizontally during slide-in and slide-out, the two tab frames and
     * labels, the clipped list for the active tab, and the scroll bar while running.
     */
    public void Paint() {

				
        int top_tab_draw_mx = 0;
        
        int x, y;
        x = Graph.lcd_cw;
        y = Graph.lcd_ch - 510;
        
        // Applet.PopupMoveTick turns the tick into a horizontal offset over 15 ticks, with mode 1
        // for entering and 2 for leaving.
        if (state == STATE_START)
        {
            top_tab_draw_mx = Applet.PopupMoveTick(75, 15, tick, 1);
            x += top_tab_draw_mx;
        }
        else if (state == STATE_END)
        {  
            top_tab_draw_mx = Applet.PopupMoveTick(75, 15, tick, 2);
            x += top_tab_draw_mx;
        }

		
        Applet.DrawWoodCommonPopup(x
                ,y
                ,1050
                ,1
                ,0
                ,1
				);
        
        
        // The active tab uses frame 0 drawn 5 pixels lower than the inactive frame 1, and the two
        // swap positions between tabs; label colours swap the same way.
        if (tab == TAB_MESSAGE)
        {
        	Graph.DrawImage(imgInner
                    ,x-135
                    ,y+108
                    ,0,0,0
                    ,1
                    ,2
                    ,0
                    ,null
					);
        	
            Graph.DrawImage(imgInner
                    ,x+135
                    ,y+103
                    ,1,0,0
                    ,1
                    ,2
                    ,0
                    ,null
					);
        	
        	Graph.DrawImage(imgInner
                    ,x-180
                    ,y+73
                    ,2,0,0
                    ,1
                    ,1
                    ,0
                    ,null
					);
        	
            Graph.DrawImage(imgInner
                    ,x+100
                    ,y+70
                    ,5,0,0
                    ,1
                    ,1
                    ,0
                    ,null
					);

        	Applet.DrawOutlineString(x - 150
                    ,y+73
                    ,0
                    ,1
                    ,Applet.color_titleBand_txt
                    ,Applet.color_titleBand_outline
                    ,LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MESSAGE]
					,2
					,3
					);
        	
        	Applet.DrawOutlineString(x + 130
                    ,y+70
                    ,0
                    ,1
                    ,-12779485L
                    ,-1342L
                    ,LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GIFT]
					,1
					,3
					);
        }
        else
        {
            Graph.DrawImage(imgInner
                    ,x-135
                    ,y+103
                    ,1,0,0
                    ,1
                    ,2
                    ,0
                    ,null
					);
        	
        	Graph.DrawImage(imgInner
                    ,x+135
                    ,y+108
                    ,0,0,0
                    ,1
                    ,2
                    ,0
                    ,null
					);
               
        	Graph.DrawImage(imgInner
                    ,x-180
                    ,y+70
                    ,3,0,0
                    ,1
                    ,1
                    ,0
                    ,null
					);
        	
            Graph.DrawImage(imgInner
                    ,x+100
                    ,y+73
                    ,4,0,0
                    ,1
                    ,1
                    ,0
                    ,null
					);

        	Applet.DrawOutlineString(x - 150
                    ,y+70
                    ,0
                    ,1
                    ,-12779485L
                    ,-1342L
                    ,LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MESSAGE]
					,2
					,3
					);
        	
        	Applet.DrawOutlineString(x + 130
                    ,y+78
                    ,0
                    ,1
                    ,Applet.color_titleBand_txt
                    ,Applet.color_titleBand_outline
                    ,LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GIFT]
					,1
					,3
					);
        }


        // Clips list drawing to a 630 by 814 box below the tabs so scrolled rows do not draw over
        // the header.
        Graph.SetClip(x
                ,y + 110
                ,630
                ,814
                ,1
                ,0);
        
        if (tab == TAB_MESSAGE) {
            short listCnt = message.GetListCnt();
    		
            // An empty message list shows a placeholder text instead of rows.
            if (listCnt == 0) {
    			
                Applet.DrawOutlineString(x
                    ,y + 600
                    ,1
                    ,1
                    ,-1L
                    ,-16777216L
                    ,LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_MESSAGE_NOTHING]
					,4
					,3
					);
            }
            else {

                int draw_pos_y;
                // A saved scroll position overrides the live drag offset until TouchSetting
                // restores and clears it.
                if (message.store_list_pos_y == 0) {
                    draw_pos_y = message.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
                }
                else {
                    draw_pos_y = message.list_start_y + message.store_list_pos_y;
                }

                // Rows advance by the fixed pitch, so row i is drawn at start y plus i times 125,
                // matching the hit test in TouchClick.
                for (int i = 0; i < listCnt; i++, draw_pos_y += message.list_contents_height) {
                    Applet.DrawWoodCommonListBar(x-1
                            ,draw_pos_y
                            ,120
                            ,1
                            ,1
                            ,Applet.imgWoodCommonListBar);

                    String temp = message.gifts[i].nickName;
                    Applet.DrawShadowString(x - 180
                            ,draw_pos_y-15
                            ,0
                            ,1
                            ,-1L
                            ,0L
                            ,temp);
                    temp = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND_BULLET];
                    Applet.DrawShadowString(x - 180
                            ,draw_pos_y+15
                            ,0
                            ,1
                            ,Applet.color_titleBand_txt
                            ,0L
                            ,temp);


                    // The arguments 2 and i match those given to Applet.ChangeMoveTick on a button
                    // press, tying the press animation to this row's button.
                    Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm
                            ,x+200
                            ,draw_pos_y
                            ,0,1,0
                            ,1
                            ,1
                            ,0
                            ,null
                            ,2
                            ,i
               				,Applet.moveParam
               				,0
               	            );

                    Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm
                            ,x+200
                            ,draw_pos_y
                            ,3
                            ,0
                            ,0
                            ,1
                            ,1
                            ,0
                            ,null
                            ,2
                            ,i
                            ,Applet.moveParam
                            ,0
                	        );
                }
            }
        }
        else {

            // The empty check uses the combined count of local and server gifts.
            int total_gift_cnt = gift.GetTotalGiftCnt();
            if (total_gift_cnt == 0) {
                Applet.DrawOutlineString(x
                        ,y + 600
                        ,1
                        ,1
                        ,-1L
                        ,-16777216L
                        ,LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_NOTHING]
                		,4
                		,3
                		);
            }
            else {

                int draw_pos_y;
                if (gift.store_list_pos_y == 0)
                {
                    draw_pos_y = gift.list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y;
                }
                else
                {
                    draw_pos_y = gift.list_start_y + gift.store_list_pos_y;
                }

                // Display index i covers local gifts first and then server gifts at i minus the
                // local count, the same mapping TouchClick uses.
                for (int i = 0; i < total_gift_cnt; i++) {
                    Applet.DrawWoodCommonListBar(x-1
                            ,draw_pos_y
                            ,120
                            ,1
                            ,1
                            ,Applet.imgWoodCommonListBar);

                    byte kind, comp_kind;
                    int param, cnt;

                    // The local count is read again for each row, so it reflects any change made
                    // earlier in the same frame.
                    if (i < gift.GetListCnt()) {
                        comp_kind = gift.gifts[i].GetCompKind();
                        kind = gift.gifts[i].GetKind();
                        param = gift.gifts[i].GetParam();
                        cnt = gift.gifts[i].GetCnt();
                    }
                    else {
                        comp_kind = gift.giftServer[i - gift.GetListCnt()].GetCompKind();
                        kind = gift.giftServer[i - gift.GetListCnt()].GetKind();
                        param = gift.giftServer[i - gift.GetListCnt()].GetParam();
                        cnt = gift.giftServer[i - gift.GetListCnt()].GetCnt();
                    }

        			// Rows whose comp_kind is not below the length of giftFromString are skipped
        			// entirely and take no vertical space, since draw_pos_y only advances inside
        			// this block.
        			if (comp_kind < View_MessageBox.giftFromString.length) {
            			String fromName = View_MessageBox.giftFromString[comp_kind];

	                    Applet.DrawLargyShadowString(x - 180 - 60
                                ,draw_pos_y - 20
                                ,0
                                ,1
                                ,-256L
                                ,0L
                                ,fromName);
	                    
	                    // M_Compensation.ToString builds the reward text from kind, param and cnt,
	                    // kept in Applet.tempString for the draw call.
	                    Applet.tempString = M_Compensation.ToString(kind, param, cnt, 1);
	                    Applet.DrawShadowString(x-180-60, draw_pos_y+25, 0, 1, Applet.color_titleBand_txt, 0L, Applet.tempString);

	                    Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm
	                            ,x+200
	                            ,draw_pos_y
	                            ,0,1,0
	                            ,1
	                            ,1
	                            ,0
	                            ,null
	                            ,2
	                            ,i
	               				,Applet.moveParam
	               				,0
	               	            );

	                    Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm
	                            ,x+200
	                            ,draw_pos_y
	                            ,3
	                            ,0
	                            ,0
	                            ,1
	                            ,1
	                            ,0
	                            ,null
	                            ,2
	                            ,i
	                            ,Applet.moveParam
	                            ,0
	                	        );

	                    // The row pitch is added only for drawn rows, unlike the message list,
	                    // where the loop header adds it for every row.
	                    draw_pos_y += gift.list_contents_height;
                    }
                }
            }
        }

        Graph.ResetClip();

        // The scroll bar is hidden while the popup is sliding in or out.
        if (state != STATE_START && state != STATE_END)
        {
            TouchScreen.mTouchArea[1].DrawScrollBar(0, 0, 1, true, true);
        }



    }
    
}
