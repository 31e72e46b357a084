/*
 * Interprets a compact bytecode for canvas, object and speech-file scripts, keeping the counters,
 * flags, arrays, draw objects and sub-function bodies that the bytecode addresses by small
 * indices. LoadGlobalCodeData fills the low slots of these tables from a global data file.
 * SettingScriptInstance copies the locals of the script about to run into the slots after them,
 * saving the outgoing script's counters and flags first. The per-frame entry points install an
 * instance and call runScript, which decodes opcodes at ccur until a stop, wait or choice ends the
 * pass, then stores ccur back so the next pass resumes there.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.SceneSpeech;

/**
 * One instance is reachable as Applet.script, which ScriptFileSpeechPaint uses to read the choice
 * count. Every operand reader advances the shared cursor ccur, so each handler must consume its
 * operands in exactly the order they were encoded.
 */
public class ScriptEngine {
    // file sub type
    public byte byCode, bySubCode;
    // runCode
    public byte[] runCode = null;
    // main_code offset
    public int ccur, run_end_step;
    /**
     * Effective table sizes for the installed script: the global count plus that script's local
     * count, recomputed by SettingScriptInstance. For a canvas with 20 global and 5 local
     * counters, nCntNum becomes 25 and the locals sit at mCounts[20] to mCounts[24].
     */
    public int nCntNum, nFlgNum, nObjNum, nFileNum, nArrNum, nArrObjNum, nFuncMaxNum;
    /**
     * Sizes of the global section, read from the header of the global data file; every local
     * section is copied in starting at these offsets, so they must be set before any instance is
     * installed.
     */
    public int nCntNum_Global, nFlgNum_Global, nObjNum_Global, nFileNum_Global, nArrNum_Global, nArrObjNum_Global, nFuncMaxNum_Global;
    // counter. flag
    public int[] mCounts = new int[0xFF];
    /**
     * A flag is a byte; getFlgs treats any nonzero value as set, while getFlgsNum returns the raw
     * signed byte. Counters and flags share the global-then-local layout; counters 0 to 7 hold
     * screen metrics from Initialize, and counter 11 holds the current choice or popup selection.
     */
    public byte[] mFlgs = new byte[0xFF];
    // array
    public int[][] mArrays = new int[0x64][];
    // object
    public SceneSpeech[] mFileObj = new SceneSpeech[5];
    /**
     * Draw object slots addressed by a one-byte index; LoadObject fills a slot and registers it
     * with the canvas draw object manager, and the delete opcodes remove the object from the
     * manager before nulling the slot.
     */
    public DrawObj[] mDrawObj = new DrawObj[100];
    // object array
    public byte[] mDrawObjArrayLen = new byte[10];
    public DrawObj[][] mDrawObjArray = new DrawObj[10][];
    // function
    public short[] funcCodesLen = new short[300];
    public byte[][] funcCodes = new byte[300][];
    /**
     * Target of the attribute opcodes that carry no slot index (0x80 sub-code 1 and counter
     * sub-code -121); chosen by 0x80 sub-codes 5 and 6.
     */
    public DrawObj curDrawObj = null;
    /**
     * Speech object used by the 0x60 opcodes, by in-param codes 160 to 169, by the camera
     * transform in the direct draw routines and by the message drawing in ScriptObjectPaint.
     */
    public SceneSpeech curFileSpeechObj = null;
    /**
     * Records where curFileSpeechObj came from: 0 after loading a speech file or SetFileSpeechObj,
     * 1 after selecting an mFileObj slot. SetFileSpeechObj deletes curEditAniContainer only when
     * this is 1.
     */
    public int fileSpeechObjKind;
    public SceneSpeech load_FileSpeechobj;
    public AniContainer load_AniContainer;
    /**
     * Animation container that the 0xB0 opcodes and counter sub-code 104 read and edit; replaced
     * by LoadAniObj, by the container selection opcodes and by resource lookups through part
     * attribute 17.
     */
    public AniContainer curEditAniContainer;
    /**
     * Standing character read by counter sub-code -119 and edited by 0xB0 sub-code 10; chosen by
     * 0xB0 sub-codes 9, 11, 12 and 13.
     */
    public StandingChara curStandChara;
    // run_flag
    public boolean bScriptBreak, bMsgFlg;
    public int bLoading = 0;
    // sub_func
    public short subFuncLevel_Object;
    /**
     * Return stacks for sub-function calls, one for canvas code and one for all other kinds, eight
     * entries each. The 0x50 sub-code 1 pushes and sub-code 8 pops, each choosing its stack by the
     * running code's script_kind, so calls can nest eight deep.
     */
    public int[] subFuncReturnPos_Object = new int[8];
    public short subFuncLevel_Canvas;
    public int[] subFuncReturnPos_Canvas = new int[8];
    /**
     * Jump targets of choice entries, indexed by the choice index stored in the bytecode; the
     * confirmed counter 11 value selects the entry after a choice or popup.
     */
    public int[] chooseScriptOutPos = new int[0x08];
    public short scriptChooseCount;
    // canvas run type
    public int scriptRunType;
    // script delay time
    public int scriptRunDelay;
    // draw operator...
    public int ccur_buf;
    /**
     * Draw offsets for the direct draw routines: opval_x and opval_y are added to positions,
     * opval_scale_x and opval_scale_y multiply scale operands as a percentage, and opval_rotate is
     * added to or merged with angles.
     */
    public int opval_x,  opval_y,  opval_scale_x,  opval_scale_y,  opval_rotate,  opval_keyFrame;
    /**
     * Per-draw pixel operation; when its kind is nonzero it overrides the engine-wide pixelOp in
     * every direct draw routine.
     */
    public PixelOp opval_pixel = new PixelOp();
    /**
     * Depth passed to the camera frustum transform in DrawDirectImage and added to the z operand
     * in DrawDirectAni.
     */
    public int opval_z;
    // msg_kind
    public int popup_kind;
    // push screen_effect
    public int screen_effect;
    public int screen_effect_tick;
    // variables - define
    public byte[] msgString = new byte[200];
    public byte[] tempString = new byte[100];
    public String[] levelString = new String[10];
    /**
     * Receives the text line of each choice entry, indexed by the choice index from the bytecode,
     * so choice indices must stay below 10 here and below 8 for chooseScriptOutPos.
     */
    public String[] levelStrEncode = new String[10];
    /**
     * Scratch buffer for inline strings decoded by setScriptString for text drawing and record
     * store names; 50 bytes.
     */
    public byte[] load_str_byte = new byte[50];
    // in param string
    public byte[] inparamString = new byte[100];
    // script canvas
    public ScriptCode_Base curScriptCodeObj, curScriptCode_;
    public ScriptCode_Canvas curScriptCodeCanvas;
    /**
     * curScriptCode_ and curScriptInstance_ are whatever SettingScriptInstance installed last. The
     * Canvas pair keeps the last canvas install and the Obj pair the last non-canvas one, so
     * canvas opcodes still reach the canvas draw object manager while an object script runs.
     */
    public ScriptInstance curScriptInstanceObj, curScriptInstance_;
    public ScriptInstanceCanvas curScriptInstanceCanvas;
    // pixel op
    public PixelOp pixelOp = new PixelOp();
    // function calls
    public CallFunc callFunc = new CallFunc(this);
    // forceSpeechLine_end
    public int forceSpeechLine_End;
    /**
     * Set by ForceSpeechLine and cleared when the last forced line ends in ScriptObjectProc or
     * when EndSpeech runs; forceSpeechLine_End is the last line index shown under forcing.
     */
    public boolean bForceSpeechLine;
    /**
     * Resource table of the installed script, shared by reference with its script code object, so
     * loads cached by getDirectDrawRes stay with that code object; direct_resCount bounds lookups.
     */
    public myViewRes[] direct_resList;
    public short[] direct_res_id_list;
    public int direct_resCount;

    /**
     * Starts with nothing installed, so the first SettingScriptInstance call always takes the full
     * swap path instead of the same-code shortcut.
     */
    public ScriptEngine() {
        ScriptObjListManage.LoadManage();
        curScriptCodeObj = null;
        curScriptCodeCanvas = null;
        curScriptInstanceObj = null;
        curScriptInstanceCanvas = null;
        curScriptCode_ = null;
        curScriptInstance_ = null;
        bForceSpeechLine = false;
        screen_effect = 0;
        screen_effect_tick = 0;
    }

    /**
     * Replaces the speech object directly, without the container cleanup and line forcing that
     * SetFileSpeechObj performs.
     */
    public void SetCurFileSpeechObj(SceneSpeech fileSpeechObj) {
        curFileSpeechObj = fileSpeechObj;
    }

    /**
     * Seeds counters 0 to 7 with screen width, height, 0, 0, width, height and Graph.lcd_cw,
     * Graph.lcd_ch, then loads the global tables and resets run state. Call it before any instance
     * runs, because SettingScriptInstance places locals after the global counts loaded here.
     */
    public void Initialize() {
        // count
        mCounts[0] = Graph.lcd_w;
        mCounts[1] = Graph.lcd_h;
        mCounts[2] = 0;
        mCounts[3] = 0;
        mCounts[4] = Graph.lcd_w;
        mCounts[5] = Graph.lcd_h;
        mCounts[6] = Graph.lcd_cw;
        mCounts[7] = Graph.lcd_ch;
        // global
        LoadGlobalCodeData();
        InitSceneScript();
    }

    /**
     * Resets the cursor, the engine-wide run type, call depths, choice count and draw offsets.
     * Scales return to 100 because the draw routines compute opval_scale * operand / 100, where
     * 100 leaves the operand unchanged; the default pixel colour is opaque black.
     */
    public void InitSceneScript() {
        scriptRunType = 0;
        // reset ccur
        ccur = 0;
        subFuncLevel_Canvas = 0;
        subFuncLevel_Object = 0;
        scriptChooseCount = 0;
        bMsgFlg = false;
        bScriptBreak = false;
        opval_x = 0;
        opval_y = 0;
        opval_scale_x = 100;
        opval_scale_y = 100;
        opval_rotate = 0;
        opval_keyFrame = 0;
        opval_pixel.kind = 0;
        opval_pixel.value = 0;
        // opaque black
        opval_pixel.color = -16777216L;
    }

    /**
     * Reads six one-byte counts (counters, flags, objects, files, arrays, object arrays), a
     * two-byte function count, one length byte per array, one length byte per object array, then
     * each function body as a two-byte length followed by its bytes. Returns false only when the
     * file can't be loaded; otherwise entries are filled from slot 0 upward.
     */
    public boolean LoadGlobalCodeData() {
        int i = 0;
        int codeLen, offset;
        byte[] m_Datas;
        String filePath = ClbUtil.DirectoryCombine_FullPath("data/f_global_scr.dat");
        m_Datas = ClbLoader.Load_FileData_byName(filePath);
        if (m_Datas == null) {
            return false;
        }
        // load
        offset = 0;
        // Counts are read as signed bytes, so each must stay under 128 to be used as a positive
        // size.
        nCntNum_Global = m_Datas[offset++];
        nFlgNum_Global = m_Datas[offset++];
        nObjNum_Global = m_Datas[offset++];
        nFileNum_Global = m_Datas[offset++];
        nArrNum_Global = m_Datas[offset++];
        nArrObjNum_Global = m_Datas[offset++];
        nFuncMaxNum_Global = ClbUtil.readShort(m_Datas, offset);
        offset += 2;
        // array
        if (nArrNum_Global > 0) {
            for (i = 0; i < nArrNum_Global; i++) {
                // Example: two arrays with length bytes 4 and 10 allocate int[4] in mArrays[0] and
                // int[10] in mArrays[1]; the object array lengths follow immediately after.
                codeLen = m_Datas[offset++];
                mArrays[i] = new int[codeLen];
            }
        }
        // array object
        if (nArrObjNum_Global > 0) {
            for (i = 0; i < nArrObjNum_Global; i++) {
                codeLen = m_Datas[offset++];
                mDrawObjArray[i] = new DrawObj[codeLen];
            }
        }
        // function sub
        if (nFuncMaxNum_Global > 0) {
            for (i = 0; i < nFuncMaxNum_Global; i++) {
                // Each body is copied out of the file buffer, and offset moves past it so the next
                // body's length is read right after.
                funcCodesLen[i] = ClbUtil.readShort(m_Datas, offset);
                offset += 2;
                funcCodes[i] = new byte[funcCodesLen[i]];
                System.arraycopy(m_Datas, offset, funcCodes[i], 0, funcCodesLen[i]);
                offset += funcCodesLen[i];
            }
        }
        return true;
    }

    /**
     * Installs an instance so runScript can run it: updateKind 1 starts at the main offset, 2 at
     * the update offset, and anything else at 0. If the installed code has the same id, only
     * runCode and ccur are reset and false is returned, leaving table contents, counts and
     * resource lists as they were; otherwise the swap happens and true is returned.
     */
    public boolean SettingScriptInstance(ScriptInstance scriptInstance, int updateKind) {
        ScriptCode_Base tScript_Base = scriptInstance.scriptCode;
        if (curScriptInstance_ != null && curScriptInstance_.scriptCode != null && curScriptInstance_.scriptCode.id == tScript_Base.id) {
            // In this shortcut the offsets are read from curScriptInstance_, the instance
            // installed earlier.
            runCode = curScriptCode_.scriptCode;
            if (updateKind == 1) {
                ccur = curScriptInstance_.codeOffset_main;
            } else if (updateKind == 2) {
                ccur = curScriptInstance_.codeOffset_update;
            } else {
                ccur = 0;
            }
            return false;
        }
        // save the locals of the script being replaced
        if (curScriptCode_ != null && curScriptCode_.script_kind == 1) {
            // Only counters and flags are written back to the outgoing script, since opcodes
            // change those values in place in the shared tables; kind 0 code has no locals and
            // saves nothing.
            ScriptCode_Obj tObj = (ScriptCode_Obj) curScriptCode_;
            if (tObj.nCntNum > 0) {
                System.arraycopy(mCounts, nCntNum_Global, tObj.mCounts, 0, tObj.nCntNum);
            }
            if (tObj.nFlgNum > 0) {
                System.arraycopy(mFlgs, nFlgNum_Global, tObj.mFlgs, 0, tObj.nFlgNum);
            }
        } else if (curScriptCode_ != null && curScriptCode_.script_kind == 2) {
            ScriptCode_Canvas tCanvas = (ScriptCode_Canvas) curScriptCode_;
            if (tCanvas.nCntNum > 0) {
                System.arraycopy(mCounts, nCntNum_Global, tCanvas.mCounts, 0, tCanvas.nCntNum);
            }
            if (tCanvas.nFlgNum > 0) {
                System.arraycopy(mFlgs, nFlgNum_Global, tCanvas.mFlgs, 0, tCanvas.nFlgNum);
            }
        }
        curScriptInstance_ = scriptInstance;
        curScriptCode_ = tScript_Base;
        // default ccur
        runCode = tScript_Base.scriptCode;
        if (updateKind == 1) {
            ccur = scriptInstance.codeOffset_main;
        } else if (updateKind == 2) {
            ccur = scriptInstance.codeOffset_update;
        } else {
            ccur = 0;
        }
        // Canvas code (kind 2) brings every local table, and each is copied in right after its
        // global section, so the script's local slot n lands at the global count plus n.
        if (tScript_Base.script_kind == 2) {
            curScriptInstanceCanvas = (ScriptInstanceCanvas) curScriptInstance_;
            curScriptCodeCanvas = (ScriptCode_Canvas) tScript_Base;
            // canvas setting...
            nCntNum = nCntNum_Global + curScriptCodeCanvas.nCntNum;
            nFlgNum = nFlgNum_Global + curScriptCodeCanvas.nFlgNum;
            nObjNum = nObjNum_Global + curScriptCodeCanvas.nObjNum;
            nFileNum = nFileNum_Global + curScriptCodeCanvas.nFileNum;
            nArrNum = nArrNum_Global + curScriptCodeCanvas.nArrNum;
            nArrObjNum = nArrObjNum_Global + curScriptCodeCanvas.nArrObjNum;
            nFuncMaxNum = nFuncMaxNum_Global + curScriptCodeCanvas.nFuncMaxNum;
            if (curScriptCodeCanvas.nCntNum > 0) {
                System.arraycopy(curScriptCodeCanvas.mCounts, 0, mCounts, nCntNum_Global, curScriptCodeCanvas.nCntNum);
            }
            if (curScriptCodeCanvas.nFlgNum > 0) {
                System.arraycopy(curScriptCodeCanvas.mFlgs, 0, mFlgs, nFlgNum_Global, curScriptCodeCanvas.nFlgNum);
            }
            if (curScriptCodeCanvas.nObjNum > 0) {
                System.arraycopy(curScriptCodeCanvas.mDrawObj, 0, mDrawObj, nObjNum_Global, curScriptCodeCanvas.nObjNum);
            }
            if (curScriptCodeCanvas.nFileNum > 0) {
                System.arraycopy(curScriptCodeCanvas.mFileObj, 0, mFileObj, nFileNum_Global, curScriptCodeCanvas.nFileNum);
            }
            if (curScriptCodeCanvas.nArrNum > 0) {
                // System.arraycopy copies array references here, so element writes made by opcodes
                // reach the script code's own arrays without a write-back.
                System.arraycopy(curScriptCodeCanvas.mArrays, 0, mArrays, nArrNum_Global, curScriptCodeCanvas.nArrNum);
            }
            if (curScriptCodeCanvas.nArrObjNum > 0) {
                System.arraycopy(curScriptCodeCanvas.mDrawObjArrayLen, 0, mDrawObjArrayLen, nArrObjNum_Global, curScriptCodeCanvas.nArrObjNum);
                System.arraycopy(curScriptCodeCanvas.mDrawObjArray, 0, mDrawObjArray, nArrObjNum_Global, curScriptCodeCanvas.nArrObjNum);
            }
            if (curScriptCodeCanvas.nFuncMaxNum > 0) {
                System.arraycopy(curScriptCodeCanvas.funcCodesLen, 0, funcCodesLen, nFuncMaxNum_Global, curScriptCodeCanvas.nFuncMaxNum);
                System.arraycopy(curScriptCodeCanvas.funcCodes, 0, funcCodes, nFuncMaxNum_Global, curScriptCodeCanvas.nFuncMaxNum);
            }
            // The resource list is shared rather than copied, so getDirectDrawRes caches loads in
            // the script code's own list.
            direct_resCount = curScriptCodeCanvas.resCount;
            direct_res_id_list = curScriptCodeCanvas.res_id_List;
            direct_resList = curScriptCodeCanvas.resLists;
        } else {
            curScriptInstanceObj = scriptInstance;
            curScriptCodeObj = tScript_Base;
            // Kind 0 uses only the global counters, flags and functions; its object, file and
            // array counts keep their previous values.
            if (tScript_Base.script_kind == 0) {
                nCntNum = nCntNum_Global;
                nFlgNum = nFlgNum_Global;
                nFuncMaxNum = nFuncMaxNum_Global;
                direct_resCount = curScriptCodeObj.resCount;
                direct_res_id_list = curScriptCodeObj.res_id_List;
                direct_resList = curScriptCodeObj.resLists;
            } else {
                // Other non-canvas code brings counters, flags and functions but no draw objects,
                // files or arrays.
                ScriptCode_Obj tObj = (ScriptCode_Obj) tScript_Base;
                // object setting...
                nCntNum = nCntNum_Global + tObj.nCntNum;
                nFlgNum = nFlgNum_Global + tObj.nFlgNum;
                nFuncMaxNum = nFuncMaxNum_Global + tObj.nFuncMaxNum;
                if (tObj.nCntNum > 0) {
                    System.arraycopy(tObj.mCounts, 0, mCounts, nCntNum_Global, tObj.nCntNum);
                }
                if (tObj.nFlgNum > 0) {
                    System.arraycopy(tObj.mFlgs, 0, mFlgs, nFlgNum_Global, tObj.nFlgNum);
                }
                if (tObj.nFuncMaxNum > 0) {
                    System.arraycopy(tObj.funcCodesLen, 0, funcCodesLen, nFuncMaxNum_Global, tObj.nFuncMaxNum);
                    System.arraycopy(tObj.funcCodes, 0, funcCodes, nFuncMaxNum_Global, tObj.nFuncMaxNum);
                }
                direct_resCount = tObj.resCount;
                direct_res_id_list = tObj.res_id_List;
                direct_resList = tObj.resLists;
            }
        }
        return true;
    }

    /**
     * Keeps the low eight bits: a value of 256 stores 0, and 255 reads back through getFlgsNum as
     * -1 but through getFlgs as set.
     */
    public void setFlgs(int index, int value) {
        mFlgs[index] = (byte) value;
    }

    public boolean getFlgs(int index) {
        return (mFlgs[index] != 0);
    }

    public int getFlgsNum(int index) {
        return mFlgs[index];
    }

    public void setCounter(int index, int value) {
        mCounts[index] = value;
    }

    public int getCounter(int index) {
        return mCounts[index];
    }

    // constant of 1, 2 or 4 bytes, prefixed by its size
    public int getConstNum() {
        // A size byte of 1 gives 0 to 255 without sign; 2 gives 0 to 65535; any other size reads
        // four bytes, which can be negative. Example: bytes 02 34 12 give 0x1234 = 4660.
        byte size = runCode[ccur++];
        if (size == 1) {
            return runCode[ccur++] & 0xFF;
        }
        if (size == 2) {
            return runCode[ccur++] & 0xFF | (runCode[ccur++] & 0xFF) << 8;
        }
        return runCode[ccur++] & 0xFF | (runCode[ccur++] & 0xFF) << 8 | (runCode[ccur++] & 0xFF) << 16 | (runCode[ccur++] & 0xFF) << 24;
    }

    // set array
    public void setArrays(int f_index, int o_index, int value) {
        mArrays[f_index][o_index] = value;
    }

    public int getArrays(int f_index, int o_index) {
        return mArrays[f_index][o_index];
    }

    public int[] getArrayFront(int f_index) {
        return mArrays[f_index];
    }

    // obj
    public DrawObj getDrawObj(int index) {
        return mDrawObj[index];
    }

    // obj array
    public DrawObj getDrawObjArrays(int f_index, int o_index) {
        return mDrawObjArray[f_index][o_index];
    }

    /**
     * Each index reader consumes one byte and returns it as a signed Java byte.
     */
    public int FLGS_INDEX() {
        return runCode[ccur++];
    }

    public int COUNTS_INDEX() {
        return runCode[ccur++];
    }

    public int DRAWOBJ_INDEX() {
        return runCode[ccur++];
    }

    /**
     * Assembles size bytes little-endian, shifting byte bk left by 8 * bk bits. Example: size 2
     * with bytes 10 27 gives 0x10 + (0x27 << 8) = 10000. Size 0 returns 0 and consumes nothing.
     */
    public int getValue(int size) {
        int rebuild = 0;
        for (int bk = 0; bk != size; bk++) {
            rebuild += (0xFF & runCode[ccur++]) << (bk << 3);
        }
        return rebuild;
    }

    /**
     * Little-endian 16 bits, sign-extended by the short cast: FF 7F gives 32767 and FF FF gives
     * -1.
     */
    public short getShortValue() {
        return (short) (0xFF & runCode[ccur++] | (0xFF & runCode[ccur++]) << 8);
    }

    /**
     * Little-endian 32 bits: bytes 01 00 00 80 give Integer.MIN_VALUE + 1.
     */
    public int getIntValue() {
        return 0xFF & runCode[ccur++] | (0xFF & runCode[ccur++]) << 8 | (0xFF & runCode[ccur++]) << 16 | (0xFF & runCode[ccur++]) << 24;
    }

    // value
    public int getFactorIntNext(int factorCode) {
        // Decodes one integer operand whose type byte the caller has already read: 0 is a counter
        // index, 1 a signed byte literal, 2 a short, 4 an int, 5 a flag's raw byte and 14 an
        // in-param. Any other code, including 3, returns 0 and consumes no bytes, so integer
        // operands must use only these codes.
        switch (factorCode) {
            case 0:
                return getCounter(runCode[ccur++]);
            case 1:
                return runCode[ccur++];
            case 2:
                return getShortValue();
            case 4:
                return getIntValue();
            case 5:
                return getFlgsNum(runCode[ccur++]);
            case 14:
                return getInParam();
        }
        return 0;
    }

    // DrawObj
    public DrawObj getFactorDrawObjNext(int factorCode) {
        // Codes 7 to 11 all name a draw object slot through one index byte; any other code returns
        // null without reading.
        switch (factorCode) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return mDrawObj[runCode[ccur++]];
        }
        return null;
    }

    // IntArray
    public int[] getFactorIntArrNext(int factorCode) {
        // Code 6 names an int array by one index byte; other codes return null without reading.
        if (factorCode == 6) {
            return mArrays[runCode[ccur++]];
        }
        return null;
    }

    // sceneSpeech
    public SceneSpeech getFactorFileObjNext(int factorCode) {
        // Code 12 names a speech file slot by one index byte; other codes return null without
        // reading.
        if (factorCode == 12) {
            return mFileObj[runCode[ccur++]];
        }
        return null;
    }

    // DrawObj array
    public DrawObj[] getFactorDrawObjArrNext(int factorCode) {
        // Code 13 names a draw object array by one index byte; other codes return null without
        // reading.
        if (factorCode == 13) {
            return mDrawObjArray[runCode[ccur++]];
        }
        return null;
    }

    /**
     * Returns the cached resource, or creates it from its id on first use and stores it in the
     * shared list. Example: with direct_resCount 3, index 3 returns null, while index 1 loads
     * res_id_List[1] once and returns that same object afterward. Callers cast the result to
     * myImage or AniContainer according to the opcode.
     */
    public myViewRes getDirectDrawRes(int resIndex) {
        if (resIndex >= direct_resCount) {
            return null;
        }
        if (direct_resList[resIndex] != null) {
            return direct_resList[resIndex];
        }
        direct_resList[resIndex] = ClbLoader.CreateMyViewResource(direct_res_id_list[resIndex], ResourceManager.imgResHashTable);
        return direct_resList[resIndex];
    }

    /**
     * Delegates to curFileSpeechObj, which must be set or a NullPointerException follows.
     */
    public void StartSpeech() {
        curFileSpeechObj.StartSpeech();
    }

    /**
     * Also clears the forced-line state and the message flag, so ScriptObjectPaint stops drawing
     * the message and ScriptObjectProc stops handling forced lines.
     */
    public void EndSpeech() {
        curFileSpeechObj.EndSpeech(true);
        forceSpeechLine_End = 0;
        bForceSpeechLine = false;
        bMsgFlg = false;
    }

    /**
     * Moves the speech to line start and marks lines up to maxEnd to be stepped through by
     * ScriptObjectProc. It does nothing without a speech object, when start is past the last line,
     * or when start is already the current line. Example: line_total 10, start 3, maxEnd 20 clamps
     * maxEnd to 9, and if SetLine(3) succeeds the message flag is raised and the speech state
     * reset to 0.
     */
    public void ForceSpeechLine(int start, int maxEnd) {
        if (curFileSpeechObj == null) {
            return;
        }
        if (start >= curFileSpeechObj.line_total) {
            return;
        }
        if (start == curFileSpeechObj.line_cur) {
            return;
        }
        if (maxEnd >= curFileSpeechObj.line_total) {
            maxEnd = curFileSpeechObj.line_total - 1;
        }
        if (curFileSpeechObj.SetLine(start)) {
            forceSpeechLine_End = maxEnd;
            bForceSpeechLine = true;
            bMsgFlg = true;
            curFileSpeechObj.bSpeechDone = false;
            curFileSpeechObj.speechState = 0;
        }
    }

    /**
     * Reads one code byte and returns a runtime value: sound volume, refresh index, vibration, key
     * state, run types, wait time or fields of the current speech object. Unknown codes return 0
     * and read nothing more.
     */
    public int getInParam() {
        int inCode = runCode[ccur++] & 0xFF;
        switch (inCode) {
            case 48:
                // Code 48 reads a factor type byte and delegates, so a factor of type 14 inside it
                // reads another in-param code.
                return getFactorIntNext(runCode[ccur++] & 0xFF);
            case 0:
                return Applet.soundVolume;
            case 1:
                return Applet.refreshIndex;
            case 2:
                return ClbSound.getVibration();
            // Codes 4, 5 and 20 to 25 return 0 and read no operand.
            case 4:
            case 5:
                return 0;
            case 16:
            case 17: {
                // key event
                int keyValue = runCode[ccur++] & 0xFF;
                // Key byte 255 asks for the raw key input; any other key is tested with
                // KeyPressCheck and gives 1 or 0.
                if (keyValue == 255) {
                    return Applet.keyInput;
                }
                if (Applet.KeyPressCheck(keyValue)) {
                    return 1;
                }
                return 0;
            }
            case 18:
                if (Applet.keyInput != 0) {
                    return 1;
                }
                return 0;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return 0;
            case 33:
                return scriptRunType;
            case 34:
                // Codes 34 and 35 read the canvas instance installed last, which must exist.
                return curScriptInstanceCanvas.scriptRunType;
            case 35:
                return curScriptInstanceCanvas.scriptWaitTime;
            case 160:
                // Codes 160 to 169 read the current speech object, which must be set.
                return curFileSpeechObj.bSpeechDone ? 1 : 0;
            case 161:
                return curFileSpeechObj.line_cur;
            case 162:
                return curFileSpeechObj.line_total;
            case 163:
                return curFileSpeechObj.line_tick;
            case 164:
                return curFileSpeechObj.speechWordPos;
            case 165:
                return curFileSpeechObj.speechWordLen;
            case 166:
                return curFileSpeechObj.speechState;
            case 167:
                return curFileSpeechObj.speechState_tick;
            case 168:
                return curFileSpeechObj.curSpeechChara;
            case 169:
                return curFileSpeechObj.speechCharaFace;
            default:
                return 0;
        }
    }

    /**
     * Reads an index byte, then a typed value factor. Index 0 sets sound volume, 1 the refresh
     * index, 2 vibration; 16 and 17 either force both key inputs to 255 or post event 100 with the
     * value. Other indices still consume the value but change nothing.
     */
    public void setInParam() {
        int idx, value;
        idx = runCode[ccur++] & 0xFF;
        value = getFactorIntNext(runCode[ccur++] & 0xFF);
        switch (idx) {
            case 0:
                Applet.soundVolume = value;
                break;
            case 1:
                Applet.refreshIndex = value;
                break;
            case 2:
                ClbSound.setVibration(value);
                break;
            case 16:
            case 17:
                if (value == 255) {
                    Applet.keyInput = 255;
                    Applet.keyInput_ctrl = 255;
                } else {
                    // key_event
                    Applet.postSendEvent(100, value, 0, 0, 0, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bit 1 (0x02) of the first byte chooses a single slot, given by one index byte, or an array
     * element, given by an index byte and a 16-bit position. A position with bit 15 set names a
     * counter in its low 15 bits: 0x8005 uses counter 5's value as the position, while 0x0005 uses
     * position 5 directly.
     */
    public int getScriptDrawObjAttr() {
        int index, attr;
        short count;
        boolean bArray = false;
        // Only bit 1 of this mode byte is tested; the other bits are ignored.
        int kind = runCode[ccur++] & 0xFF & 0x02;
        if (kind == 0) {
            index = DRAWOBJ_INDEX();
            count = 0;
        } else {
            index = runCode[ccur++] & 0xFF;
            count = getShortValue();
            bArray = true;
        }
        // attr
        byte attrKind = runCode[ccur++];
        // The attribute number is itself a typed factor, so it can come from a counter at run
        // time.
        attr = getFactorIntNext(attrKind);
        if (!bArray) {
            return getDrawObjAttr(mDrawObj[index], attr);
        }
        if ((0x8000 & count) == 0) {
            return getDrawObjAttr(mDrawObjArray[index][count], attr);
        }
        // high bit set: the array position is taken from a counter
        int counter = getCounter(count & 0x7FFF);
        return getDrawObjAttr(mDrawObjArray[index][counter], attr);
    }

    /**
     * Same encoding as getScriptDrawObjAttr, except the caller says whether an array element is
     * addressed and no mode byte is read; the attribute factor comes before the value factor.
     */
    public void setScriptDrawObjAttr(boolean bArray) {
        int index, attr, value;
        short count;
        if (!bArray) {
            index = DRAWOBJ_INDEX();
            count = 0;
        } else {
            index = runCode[ccur++];
            count = getShortValue();
        }
        // attr
        byte codeKind = runCode[ccur++];
        attr = getFactorIntNext(codeKind);
        // value
        codeKind = runCode[ccur++];
        value = getFactorIntNext(codeKind);
        if (!bArray) {
            setDrawObjAttr(mDrawObj[index], attr, value);
        } else {
            if ((0x8000 & count) == 0) {
                setDrawObjAttr(mDrawObjArray[index][count], attr, value);
            } else {
                int counter = getCounter(count & 0x7FFF);
                setDrawObjAttr(mDrawObjArray[index][counter], attr, value);
            }
        }
    }

    /**
     * Attributes 0 to 4 and 7 to 10 belong to every draw object; the rest depend on objKind (0
     * DrawObj_Obj, 1 DrawObj_Cha, 2 DrawObj_Img, 3 DrawObj_Txt, 4 DrawObj_Eff). One number can
     * mean different fields per kind: 19 is face_index for a character, palIdnex for an image and
     * font_size for text. Unknown pairs return 0, and a subclass that doesn't match objKind throws
     * ClassCastException.
     */
    public int getDrawObjAttr(DrawObj obj, int attr) {
        int ret = 0;
        switch (attr) {
            case 0:
                ret = obj.x;
                break;
            case 1:
                ret = obj.y;
                break;
            case 2:
                ret = obj.z;
                break;
            case 3:
                ret = obj.scale_x;
                break;
            case 4:
                ret = obj.scale_y;
                break;
            case 7:
                ret = obj.visible;
                break;
            case 8:
                ret = obj.pixel_kind;
                break;
            case 9:
                ret = obj.pixel_value;
                break;
            case 10:
                ret = obj.pixel_color;
                break;
            default:
                switch (obj.objKind) {
                    case 0:
                        DrawObj_Obj oObjet = (DrawObj_Obj) obj;
                        switch (attr) {
                            case 5:
                                ret = oObjet.flip;
                                break;
                            case 42:
                                ret = oObjet.wrapIndex;
                                break;
                        }
                        break;
                    case 1:
                        DrawObj_Cha cObj = (DrawObj_Cha) obj;
                        switch (attr) {
                            case 5:
                                ret = cObj.flip;
                                break;
                            case 13:
                                ret = cObj.accesory_index;
                                break;
                            case 14:
                                ret = cObj.effect_index;
                                break;
                            case 19:
                                ret = cObj.face_index;
                                break;
                            case 20:
                                ret = cObj.cloth_index;
                                break;
                            case 42:
                                ret = cObj.motion_index;
                                break;
                        }
                        break;
                    case 2:
                        DrawObj_Img img = (DrawObj_Img) obj;
                        switch (attr) {
                            case 5:
                                ret = img.flip;
                                break;
                            case 11:
                                ret = img.anc_x;
                                break;
                            case 12:
                                ret = img.anc_y;
                                break;
                            case 15:
                                ret = img.perspect_h;
                                break;
                            case 16:
                                ret = img.perspect_v;
                                break;
                            case 18:
                                ret = img.imgIndex;
                                break;
                            case 19:
                                ret = img.palIdnex;
                                break;
                            case 20:
                                ret = img.alphaIndex;
                                break;
                            case 21:
                                ret = img.clip_x;
                                break;
                            case 22:
                                ret = img.clip_y;
                                break;
                            case 23:
                                ret = img.clip_width;
                                break;
                            case 24:
                                ret = img.clip_height;
                                break;
                        }
                        break;
                    case 3:
                        DrawObj_Txt text = (DrawObj_Txt) obj;
                        switch (attr) {
                            case 19:
                                ret = text.font_size;
                                break;
                            case 20:
                                ret = text.font_style;
                                break;
                            case 21:
                                ret = text.clip_x;
                                break;
                            case 22:
                                ret = text.clip_y;
                                break;
                            case 23:
                                ret = text.clip_width;
                                break;
                            case 24:
                                ret = text.clip_height;
                                break;
                        }
                        break;
                    case 4:
                        DrawObj_Eff eObj = (DrawObj_Eff) obj;
                        if (attr == 5) {
                            ret = eObj.flip;
                        }
                        break;
                }
                break;
        }
        return ret;
    }

    /**
     * Mirrors getDrawObjAttr, narrowing value to each field's type: position, scale, anchor,
     * perspective and clip fields keep the low 16 bits, while flip and most index fields keep the
     * low 8. So x = 40000 is stored as -25536 and face_index = 300 as 44; pixel_color keeps the
     * full int. Unknown pairs change nothing.
     */
    public void setDrawObjAttr(DrawObj obj, int attr, int value) {
        switch (attr) {
            case 0:
                obj.x = (short) value;
                return;
            case 1:
                obj.y = (short) value;
                return;
            case 2:
                obj.z = (short) value;
                return;
            case 3:
                obj.scale_x = (short) value;
                return;
            case 4:
                obj.scale_y = (short) value;
                return;
            case 7:
                obj.visible = (byte) value;
                return;
            case 8:
                obj.pixel_kind = (byte) value;
                return;
            case 9:
                obj.pixel_value = (byte) value;
                return;
            case 10:
                obj.pixel_color = value;
                return;
            default:
                switch (obj.objKind) {
                    case 0: {
                        DrawObj_Obj oObjet = (DrawObj_Obj) obj;
                        switch (attr) {
                            case 5:
                                oObjet.flip = (byte) value;
                                return;
                            case 42:
                                oObjet.wrapIndex = (byte) value;
                                return;
                        }
                        break;
                    }
                    case 1: {
                        DrawObj_Cha cObj = (DrawObj_Cha) obj;
                        switch (attr) {
                            case 5:
                                cObj.flip = (byte) value;
                                return;
                            case 13:
                                cObj.accesory_index = (byte) value;
                                return;
                            case 14:
                                cObj.effect_index = (byte) value;
                                return;
                            case 19:
                                cObj.face_index = (byte) value;
                                return;
                            case 20:
                                cObj.cloth_index = (byte) value;
                                return;
                            case 42:
                                cObj.motion_index = (byte) value;
                                return;
                        }
                        break;
                    }
                    case 2: {
                        DrawObj_Img img = (DrawObj_Img) obj;
                        switch (attr) {
                            case 5:
                                img.flip = (byte) value;
                                return;
                            case 11:
                                img.anc_x = (short) value;
                                return;
                            case 12:
                                img.anc_y = (short) value;
                                return;
                            case 15:
                                img.perspect_h = (short) value;
                                return;
                            case 16:
                                img.perspect_v = (short) value;
                                return;
                            case 18:
                                img.imgIndex = (short) value;
                                return;
                            case 19:
                                img.palIdnex = (byte) value;
                                return;
                            case 20:
                                img.alphaIndex = (byte) value;
                                return;
                            case 21:
                                img.clip_x = (short) value;
                                return;
                            case 22:
                                img.clip_y = (short) value;
                                return;
                            case 23:
                                img.clip_width = (short) value;
                                return;
                            case 24:
                                img.clip_height = (short) value;
                                return;
                        }
                        break;
                    }
                    case 3: {
                        DrawObj_Txt text = (DrawObj_Txt) obj;
                        switch (attr) {
                            case 19:
                                text.font_size = (byte) value;
                                return;
                            case 20:
                                text.font_style = (byte) value;
                                return;
                            case 21:
                                text.clip_x = (short) value;
                                return;
                            case 22:
                                text.clip_y = (short) value;
                                return;
                            case 23:
                                text.clip_width = (short) value;
                                return;
                            case 24:
                                text.clip_height = (short) value;
                                return;
                        }
                        break;
                    }
                    case 4: {
                        DrawObj_Eff eObj = (DrawObj_Eff) obj;
                        if (attr == 5) {
                            eObj.flip = (byte) value;
                            return;
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Copies an inline string into my_str and returns the resulting length. The first byte is a
     * count n, and endPos is the count byte's own position plus n, because ccur is read before the
     * increment; for n = 3 at position 10, positions 11, 12 and 13 are read. With bAdd the text is
     * appended after the strlen of the buffer; otherwise it starts at 0.
     */
    public int setScriptString(byte[] my_str, boolean bAdd) {
        int len;
        if (bAdd) {
            len = ClbUtil.strlen(my_str);
        } else {
            len = 0;
        }
        // strLength get...
        int endPos = ccur + runCode[ccur++];
        byte bytes;
        while (ccur <= endPos) {
            bytes = runCode[ccur++];
            // A percent sign followed by d takes a 16-bit little-endian counter index and writes
            // that counter's value as digits; the d and the two index bytes are skipped and count
            // toward n, since the loop compares positions.
            if (bytes == '%') {
                if (runCode[ccur] == 'd') {
                    // get intValue
                    len += ClbUtil.AddNumberToString(my_str, len, getCounter(runCode[ccur + 1] & 0xFF | (runCode[ccur + 2] & 0xFF) << 8));
                    ccur += 3;
                    continue;
                }
                if (runCode[ccur] == 's') {
                    getCounter(runCode[ccur + 1] & 0xFF | (runCode[ccur + 2] & 0xFF) << 8);
                    continue;
                }
                if (runCode[ccur] == 'p') {
                    // get in_param string
                    getInParamString(inparamString);
                }
            }
            my_str[len++] = bytes;
        }
        return len;
    }

    /**
     * Consumes exactly one operand byte after the 0x40 opcode so the next opcode is read at the
     * right position.
     */
    public void setScriptEffect() {
        // the effect kind is consumed; no effect is implemented
        switch (runCode[ccur++]) {
            default:
                break;
        }
    }

    /**
     * Posts a screen change to sceneId with fixed arguments 0, 1, 0; bAni is not passed on, and
     * true is returned without waiting for the change.
     */
    public boolean LoadScene(int sceneId, int bAni) {
        Applet.postScreenChange(sceneId, 0, 1, 0);
        return true;
    }

    /**
     * Frees the previous container before creating a new one, so load_AniContainer holds at most
     * one. On success the new container also becomes the edit target for the 0xB0 opcodes.
     */
    public boolean LoadAniObj(int id) {
        if (load_AniContainer != null) {
            ClbLoader.DeleteAniContainer(load_AniContainer, ResourceManager.imgResHashTable);
            load_AniContainer = null;
        }
        load_AniContainer = ClbLoader.CreateAniContainer(id, ResourceManager.imgResHashTable);
        if (load_AniContainer == null) {
            return false;
        }
        curEditAniContainer = load_AniContainer;
        return true;
    }

    public boolean SetFileSpeechObj(SceneSpeech fileSpeechObj) {
        return SetFileSpeechObj(fileSpeechObj, 0, fileSpeechObj.line_total);
    }

    /**
     * When the previous object came from an mFileObj slot (kind 1), the current edit container is
     * deleted first. The result is true even when ForceSpeechLine rejects the range.
     */
    public boolean SetFileSpeechObj(SceneSpeech fileSpeechObj, int line_start, int line_max) {
        load_FileSpeechobj = null;
        curFileSpeechObj = null;
        if (fileSpeechObjKind == 1) { // ani
            if (curEditAniContainer != null) {
                cons.SAFE_DELETE_ANICONTAINER(curEditAniContainer);
                curEditAniContainer = null;
            }
        }
        load_FileSpeechobj = fileSpeechObj;
        curFileSpeechObj = fileSpeechObj;
        fileSpeechObjKind = 0; // speech
        ForceSpeechLine(line_start, line_max);
        return true;
    }

    /**
     * Reads a kind byte, a slot index and a 16-bit resource id, followed by kind-specific factor
     * operands. A slot holding another kind is removed from the manager first; for image,
     * animation, character and effect, a slot already holding the same id returns false and keeps
     * its object. A failed resource load returns false with the slot empty. The new object is
     * added to the canvas instance's draw object manager.
     */
    public boolean LoadObject() {
        byte kind;
        int index, id2;
        short id;
        kind = runCode[ccur++];
        index = DRAWOBJ_INDEX();
        id = getShortValue();
        // The kind byte and objKind differ for the first three kinds: kind 0 makes an image
        // (objKind 2), kind 1 an animation object (objKind 0), kind 2 a character (objKind 1);
        // text and effect use 3 and 4 for both.
        switch (kind) {
            case 0: {
                // image
                if (mDrawObj[index] != null) {
                    if (mDrawObj[index].objKind != 2) {
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    } else {
                        if (((DrawObj_Img) mDrawObj[index]).myImg.id == id) {
                            return false;
                        }
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    }
                }
                myImage myImg = ClbLoader.CreateImage(id, 0, 0, ResourceManager.imgResHashTable);
                if (myImg == null) {
                    return false;
                }
                mDrawObj[index] = new DrawObj_Img(myImg);
                // Position, depth, two anchor values and visibility follow as six typed factors in
                // this order.
                mDrawObj[index].x = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].z = (short) getFactorIntNext(runCode[ccur++]);
                ((DrawObj_Img) mDrawObj[index]).anc_x = (short) getFactorIntNext(runCode[ccur++]);
                ((DrawObj_Img) mDrawObj[index]).anc_y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].visible = (byte) getFactorIntNext(runCode[ccur++]);
                break;
            }
            case 1: {
                // animation object
                if (mDrawObj[index] != null) {
                    if (mDrawObj[index].objKind != 0) {
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    } else {
                        if (((DrawObj_Obj) mDrawObj[index]).aniContainer.id == id) {
                            return false;
                        }
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    }
                }
                AniContainer aniContainer = ClbLoader.CreateAniContainer(id, ResourceManager.imgResHashTable);
                if (aniContainer == null) {
                    return false;
                }
                mDrawObj[index] = new DrawObj_Obj(aniContainer);
                mDrawObj[index].x = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].z = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].visible = (byte) getFactorIntNext(runCode[ccur++]);
                break;
            }
            case 2: {
                // character
                id2 = getFactorIntNext(runCode[ccur++]);
                if (mDrawObj[index] != null) {
                    if (mDrawObj[index].objKind != 1) {
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    } else {
                        if (((DrawObj_Cha) mDrawObj[index]).character_id == id2) {
                            return false;
                        }
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    }
                }
                // The character id is a factor read before the slot check; the 16-bit id picks the
                // standing character resource, which CharacterManager records under the character
                // id. No position operands follow for this kind.
                mDrawObj[index] = new DrawObj_Cha(id2);
                CharacterManager.SetSC(id2, ClbLoader.CreateStandingCharacter(id, ResourceManager.imgResHashTable));
                break;
            }
            case 3: {
                // text
                if (mDrawObj[index] != null && mDrawObj[index].objKind != kind) {
                    curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                    mDrawObj[index] = null;
                }
                // Only a slot of another kind is deleted here. The 16-bit id names a string file
                // and the next factor a line in it; the factor after that goes to the DrawObj_Txt
                // constructor with the text, followed by six factors as for images.
                String text = ClbLoader.LoadStringLine_RegFile(id, getFactorIntNext(runCode[ccur++]));
                if (text == null) {
                    return false;
                }
                mDrawObj[index] = new DrawObj_Txt(text, getFactorIntNext(runCode[ccur++]));
                mDrawObj[index].x = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].z = (short) getFactorIntNext(runCode[ccur++]);
                ((DrawObj_Txt) mDrawObj[index]).anc_x = (short) getFactorIntNext(runCode[ccur++]);
                ((DrawObj_Txt) mDrawObj[index]).anc_y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].visible = (byte) getFactorIntNext(runCode[ccur++]);
                break;
            }
            case 4: {
                // effect
                if (mDrawObj[index] != null) {
                    if (mDrawObj[index].objKind != kind) {
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    } else {
                        if (((DrawObj_Eff) mDrawObj[index]).aniContainer.id == id) {
                            return false;
                        }
                        curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                        mDrawObj[index] = null;
                    }
                }
                AniContainer aniContainer = ClbLoader.CreateAniContainer(id, ResourceManager.imgResHashTable);
                if (aniContainer == null) {
                    return false;
                }
                mDrawObj[index] = new DrawObj_Eff(aniContainer);
                mDrawObj[index].x = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].y = (short) getFactorIntNext(runCode[ccur++]);
                mDrawObj[index].z = (short) getFactorIntNext(runCode[ccur++]);
                // Effects read no visibility operand and are created visible.
                mDrawObj[index].visible = 1;
                break;
            }
            default:
                break;
        }
        curScriptInstanceCanvas.drawobjManager.Add(mDrawObj[index]);
        return true;
    }

    /**
     * Decodes an image draw and issues the simplest matching Graph call. pos and pos + 100 share
     * one operand layout and differ only in how DrawDirect found the image. Each layout starts
     * with x and y offset by opval_x and opval_y; when the speech object has a camera view, the
     * camera transform replaces x, y and the scales with its projected values.
     */
    public void DrawDirectImage(myImage myImg, int pos) {
        int z = opval_z;
        // The pixel operation is copied into a fresh PixelOp from opval_pixel when its kind is
        // nonzero, otherwise from the engine-wide pixelOp.
        PixelOp pixelOp = new PixelOp();
        if (opval_pixel.kind != 0) {
            pixelOp.kind = opval_pixel.kind;
            pixelOp.value = opval_pixel.value;
            pixelOp.color = opval_pixel.color;
        } else {
            pixelOp.kind = this.pixelOp.kind;
            pixelOp.value = this.pixelOp.value;
            pixelOp.color = this.pixelOp.color;
        }
        int rotate = opval_rotate;
        int x, y, sx, sy, angle;
        int p0, p1, p2, p3, p4, p5, p6, p7, p8, p9;
        switch (pos) {
            case 0:
            case 100:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, 100, 100, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                } else {
                    sx = 100;
                    sy = 100;
                }
                // At 100 percent scale with no rotation the plain draw is used; otherwise
                // rotate-zoom with the camera scales. Rotation here comes only from opval_rotate,
                // since this layout has no angle operand.
                if (sx == 100 && sy == 100 && rotate == 0) {
                    Graph.DrawImage(myImg, x, y, p0, p1, p2, p3, p4, p5, pixelOp);
                } else {
                    Graph.DrawImageRotateZoom(myImg, x, y, p0, p1, p2, sx, sy, p3, p4, rotate, p5, 0, pixelOp);
                }
                return;
            case 1:
            case 101:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                p6 = getFactorIntNext(runCode[ccur++]);
                p7 = getFactorIntNext(runCode[ccur++]);
                p8 = getFactorIntNext(runCode[ccur++]);
                p9 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, 100, 100, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                } else {
                    sx = 100;
                    sy = 100;
                }
                if (sx == 100 && sy == 100 && rotate == 0) {
                    Graph.DrawImagePart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, pixelOp);
                    return;
                }
                Graph.DrawImageRotateZoomPart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, sx, sy, p7, p8, rotate, p9, 0, pixelOp);
                return;
            case 2:
            case 102:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                // Scale operands are percentages combined with the offset scale: opval_scale_x 50
                // and operand 200 give 50 * 200 / 100 = 100. Integer division truncates, so 33 *
                // 50 / 100 gives 16.
                sx = opval_scale_x * getFactorIntNext(runCode[ccur++]) / 100;
                sy = opval_scale_y * getFactorIntNext(runCode[ccur++]) / 100;
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, sx, sy, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                }
                // This layout takes the scale path whenever rotation is zero, even at 100 percent.
                if (rotate != 0) {
                    Graph.DrawImageRotateZoom(myImg, x, y, p0, p1, p2, sx, sy, p3, p4, rotate, p5, 0, pixelOp);
                    return;
                }
                Graph.DrawImageScale(myImg, x, y, p0, p1, p2, sx, sy, p3, p4, p5, 0, pixelOp);
                return;
            case 3:
            case 103:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                p6 = getFactorIntNext(runCode[ccur++]);
                sx = opval_scale_x * getFactorIntNext(runCode[ccur++]) / 100;
                sy = opval_scale_y * getFactorIntNext(runCode[ccur++]) / 100;
                p7 = getFactorIntNext(runCode[ccur++]);
                p8 = getFactorIntNext(runCode[ccur++]);
                p9 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, sx, sy, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                }
                if (rotate != 0) {
                    Graph.DrawImageRotateZoomPart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, sx, sy, p7, p8, rotate, p9, 0, pixelOp);
                    return;
                }
                Graph.DrawImageScalePart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, sx, sy, p7, p8, p9, 0, pixelOp);
                return;
            case 4:
            case 104:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                // The angle operand is added to opval_rotate: opval_rotate 90 with operand 45
                // draws at 135.
                angle = opval_rotate + getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, 100, 100, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                } else {
                    sx = 100;
                    sy = 100;
                }
                if (sx == 100 && sy == 100) {
                    Graph.DrawImageRotate(myImg, x, y, p0, p1, p2, p3, p4, angle, p5, 0, pixelOp);
                    return;
                }
                Graph.DrawImageRotateZoom(myImg, x, y, p0, p1, p2, sx, sy, p3, p4, angle, p5, 0, pixelOp);
                return;
            case 5:
            case 105:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                p6 = getFactorIntNext(runCode[ccur++]);
                p7 = getFactorIntNext(runCode[ccur++]);
                p8 = getFactorIntNext(runCode[ccur++]);
                angle = opval_rotate + getFactorIntNext(runCode[ccur++]);
                p9 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, 100, 100, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                } else {
                    sx = 100;
                    sy = 100;
                }
                if (sx == 100 && sy == 100) {
                    Graph.DrawImageRotatePart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, p7, p8, angle, p9, 0, pixelOp);
                    return;
                }
                Graph.DrawImageRotateZoomPart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, sx, sy, p7, p8, angle, p9, 0, pixelOp);
                return;
            case 6:
            case 106:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                sx = opval_scale_x * getFactorIntNext(runCode[ccur++]) / 100;
                sy = opval_scale_y * getFactorIntNext(runCode[ccur++]) / 100;
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                angle = opval_rotate + getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, sx, sy, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                }
                // Layouts 6 and 7 carry both scale and angle operands and go straight to
                // rotate-zoom.
                Graph.DrawImageRotateZoom(myImg, x, y, p0, p1, p2, sx, sy, p3, p4, angle, p5, 0, pixelOp);
                return;
            case 7:
            case 107:
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                p5 = getFactorIntNext(runCode[ccur++]);
                p6 = getFactorIntNext(runCode[ccur++]);
                sx = opval_scale_x * getFactorIntNext(runCode[ccur++]) / 100;
                sy = opval_scale_y * getFactorIntNext(runCode[ccur++]) / 100;
                p7 = getFactorIntNext(runCode[ccur++]);
                p8 = getFactorIntNext(runCode[ccur++]);
                angle = opval_rotate + getFactorIntNext(runCode[ccur++]);
                p9 = getFactorIntNext(runCode[ccur++]);
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, sx, sy, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    sx = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    sy = curFileSpeechObj.cameraView.last_frustum_scale_y;
                }
                Graph.DrawImageRotateZoomPart(myImg, x, y, p0, p1, p2, p3, p4, p5, p6, sx, sy, p7, p8, angle, p9, 0, pixelOp);
                return;
            case 8:
            case 108: {
                x = getFactorIntNext(runCode[ccur++]) + opval_x;
                y = getFactorIntNext(runCode[ccur++]) + opval_y;
                p0 = getFactorIntNext(runCode[ccur++]);
                p1 = getFactorIntNext(runCode[ccur++]);
                p2 = getFactorIntNext(runCode[ccur++]);
                p3 = getFactorIntNext(runCode[ccur++]);
                p4 = getFactorIntNext(runCode[ccur++]);
                // Layout 8 draws a number through Graph.DrawNum with five factors and an update
                // flag; only x and y from the camera transform reach DrawNum.
                boolean bAllUpdate = getFactorIntNext(runCode[ccur++]) != 0;
                if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
                    curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, 100, 100, z, z);
                    x = curFileSpeechObj.cameraView.last_frustum_x;
                    y = curFileSpeechObj.cameraView.last_frustum_y;
                    int last_frustum_scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                    int last_frustum_scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
                }
                Graph.DrawNum(myImg, x, y, p0, p1, p2, p3, p4, bAllUpdate);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Calls AniContainer.Update on each draw before reading operands, then reads ten factors,
     * three of them only to keep the cursor aligned. Position and z add the opval offsets, scales
     * combine as in DrawDirectImage, and the angle is merged with opval_rotate through
     * cons.ROTATE_RESULT. Returns what Paint_OP_Container_Ani returns.
     */
    public int DrawDirectAni(AniContainer aniContainer) {
        AniContainer.Update(aniContainer);
        // 0. x
        int x = opval_x + getFactorIntNext(runCode[ccur++]);
        // 1. y
        int y = opval_y + getFactorIntNext(runCode[ccur++]);
        // 2. z
        int z = opval_z + getFactorIntNext(runCode[ccur++]);
        // 3. scale_x,scale_y
        int w = opval_scale_x * getFactorIntNext(runCode[ccur++]) / 100;
        int h = opval_scale_y * getFactorIntNext(runCode[ccur++]) / 100;
        // 4. angle
        int rotate = getFactorIntNext(runCode[ccur++]);
        // 5. flip
        int trans = getFactorIntNext(runCode[ccur++]);
        // 6. unused parameters
        getFactorIntNext(runCode[ccur++]);
        getFactorIntNext(runCode[ccur++]);
        getFactorIntNext(runCode[ccur++]);
        int kind;
        int value;
        long color;
        // Same pixel choice as the other draw routines, passed here as separate kind, value and
        // colour.
        if (opval_pixel.kind != 0) {
            kind = opval_pixel.kind;
            value = opval_pixel.value;
            color = opval_pixel.color;
        } else {
            kind = pixelOp.kind;
            value = pixelOp.value;
            color = pixelOp.color;
        }
        rotate = cons.ROTATE_RESULT(rotate, opval_rotate);
        if (curFileSpeechObj != null && curFileSpeechObj.cameraView != null) {
            curFileSpeechObj.cameraView.CameraFrustum_xyz(x, y, w, h, z, z);
            x = curFileSpeechObj.cameraView.last_frustum_x;
            y = curFileSpeechObj.cameraView.last_frustum_y;
            w = curFileSpeechObj.cameraView.last_frustum_scale_x;
            h = curFileSpeechObj.cameraView.last_frustum_scale_y;
        }
        return KeyAniManager.Paint_OP_Container_Ani(aniContainer, aniContainer.tick, x, y, z, w, h, rotate, trans, kind, value, color);
    }

    /**
     * Handles draw codes 9 to 18: an animation from the direct resource list, filled and outlined
     * rectangles in plain and extended forms, lines, inline text, and painting a draw object or
     * object array element at a position. Code 9 returns the animation result; other codes return
     * 0, and unknown ones read no operands.
     */
    public int DrawDirectEtc(int pos) {
        PixelOp pixelOp = new PixelOp();
        if (opval_pixel.kind != 0) {
            pixelOp.kind = opval_pixel.kind;
            pixelOp.value = opval_pixel.value;
            pixelOp.color = opval_pixel.color;
        } else {
            pixelOp.kind = this.pixelOp.kind;
            pixelOp.value = this.pixelOp.value;
            pixelOp.color = this.pixelOp.color;
        }
        switch (pos) {
            case 9: {
                // Code 9 takes a one-byte resource index; a missing resource returns 0 after that
                // byte.
                AniContainer aniContainer = (AniContainer) getDirectDrawRes(runCode[ccur++]);
                if (aniContainer == null) {
                    return 0;
                }
                return DrawDirectAni(aniContainer);
            }
            case 10: {
                int rx = opval_x + getFactorIntNext(runCode[ccur++]);
                int ry = opval_y + getFactorIntNext(runCode[ccur++]);
                int rw = getFactorIntNext(runCode[ccur++]);
                int rh = getFactorIntNext(runCode[ccur++]);
                int ra = getFactorIntNext(runCode[ccur++]);
                int rb = getFactorIntNext(runCode[ccur++]);
                // The plain rectangle and line calls don't take the pixel operation built above;
                // the _Ex variants receive it.
                Graph.FillRect(rx, ry, rw, rh, ra, rb);
                break;
            }
            case 11: {
                int rx = getFactorIntNext(runCode[ccur++]) + opval_x;
                int ry = getFactorIntNext(runCode[ccur++]) + opval_y;
                int rw = getFactorIntNext(runCode[ccur++]);
                int rh = getFactorIntNext(runCode[ccur++]);
                int ra = getFactorIntNext(runCode[ccur++]);
                int rb = getFactorIntNext(runCode[ccur++]);
                int rc = getFactorIntNext(runCode[ccur++]);
                Graph.FillRect_Ex(rx, ry, rw, rh, ra, rb, rc, pixelOp);
                break;
            }
            case 12: {
                int rx = opval_x + getFactorIntNext(runCode[ccur++]);
                int ry = opval_y + getFactorIntNext(runCode[ccur++]);
                int rw = getFactorIntNext(runCode[ccur++]);
                int rh = getFactorIntNext(runCode[ccur++]);
                int ra = getFactorIntNext(runCode[ccur++]);
                int rb = getFactorIntNext(runCode[ccur++]);
                Graph.DrawRect(rx, ry, rw, rh, ra, rb);
                break;
            }
            case 13: {
                int rx = getFactorIntNext(runCode[ccur++]) + opval_x;
                int ry = getFactorIntNext(runCode[ccur++]) + opval_y;
                int rw = getFactorIntNext(runCode[ccur++]);
                int rh = getFactorIntNext(runCode[ccur++]);
                int ra = getFactorIntNext(runCode[ccur++]);
                int rb = getFactorIntNext(runCode[ccur++]);
                int rc = getFactorIntNext(runCode[ccur++]);
                int rd = getFactorIntNext(runCode[ccur++]);
                Graph.DrawRect_Ex(rx, ry, rw, rh, ra, rb, rc, rd, pixelOp);
                break;
            }
            case 14:
                Graph.DrawLine(opval_x + getFactorIntNext(runCode[ccur++]), opval_y + getFactorIntNext(runCode[ccur++]), opval_x + getFactorIntNext(runCode[ccur++]), opval_y + getFactorIntNext(runCode[ccur++]));
                break;
            case 15: {
                int rx, ry, rx1, ry1;
                rx = opval_x + getFactorIntNext(runCode[ccur++]);
                ry = opval_y + getFactorIntNext(runCode[ccur++]);
                rx1 = opval_x + getFactorIntNext(runCode[ccur++]);
                ry1 = opval_y + getFactorIntNext(runCode[ccur++]);
                Graph.DrawLine_Ex(rx, ry, rx1, ry1);
                break;
            }
            case 16: {
                // The inline string comes first, then four factors for x, y, alignIndex and style;
                // if decoding fails the text stays empty but the factors are still read.
                int strLen = setScriptString(load_str_byte, false);
                String str = "";
                try {
                    str = new String(load_str_byte, 0, strLen, cons.encodingChar);
                } catch (Exception ex) {
                }
                // paint
                int tx = opval_x + getFactorIntNext(runCode[ccur++] & 0xFF);
                int ty = opval_y + getFactorIntNext(runCode[ccur++] & 0xFF);
                int alignIndex = getFactorIntNext(runCode[ccur++] & 0xFF);
                int style = getFactorIntNext(runCode[ccur++] & 0xFF);
                ClbTextData.DrawString_Simple(str, tx, ty, alignIndex, style);
                break;
            }
            case 17: {
                // Code 17 takes a slot index and 18 an array index and a position byte; both then
                // read x and y factors and paint with the pixel operation.
                int obj_index = DRAWOBJ_INDEX();
                int obj_x = getFactorIntNext(runCode[ccur++]);
                int obj_y = getFactorIntNext(runCode[ccur++]);
                mDrawObj[obj_index].paint_xy(obj_x, obj_y, pixelOp);
                break;
            }
            case 18: {
                byte arr_index = runCode[ccur++];
                byte obj_index = runCode[ccur++];
                int obj_x = getFactorIntNext(runCode[ccur++]);
                int obj_y = getFactorIntNext(runCode[ccur++]);
                mDrawObjArray[arr_index][obj_index].paint_xy(obj_x, obj_y, pixelOp);
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Dispatches on the position byte: below 9, an image from the direct resource list by one
     * index byte; 9 to 99, DrawDirectEtc; 100 to 108, an image loaded by id from a factor; 109, an
     * animation loaded by id. Values 110 and above return 0 without reading more. A nonzero result
     * can come only from an animation draw.
     */
    public int DrawDirect() {
        // pos
        byte pos = runCode[ccur++];
        if (pos < 9) {
            myImage myImg = (myImage) (getDirectDrawRes(runCode[ccur++]));
            if (myImg == null) {
                return 0;
            }
            DrawDirectImage(myImg, pos);
            return 0;
        }
        if (pos >= 100) {
            if (pos < 109) {
                int imgIndex = getFactorIntNext(runCode[ccur++]);
                myImage image = (myImage) ClbLoader.CheckLoad_MyViewResourceById(imgIndex, ResourceManager.imgResHashTable);
                if (image == null) {
                    return 0;
                }
                DrawDirectImage(image, pos);
            } else if (pos == 109) {
                AniContainer aniContainer = (AniContainer) ClbLoader.CheckLoad_MyViewResourceById(getFactorIntNext(runCode[ccur++]), ResourceManager.imgResHashTable);
                if (aniContainer == null) {
                    return 0;
                }
                return DrawDirectAni(aniContainer);
            }
            return 0;
        }
        return DrawDirectEtc(pos);
    }

    /**
     * The high nibble selects the operand sources, and the low three bits the comparison. Flag
     * tests (0x00 to 0x20) return after their own test and ignore the low bits. Example: 0x32
     * compares a counter with a constant using <, so counter 7 against 10 passes. Low values 6 and
     * 7 never pass. A failing test leaves the three following bytes to run next, the size of a
     * 0x50 jump with its 16-bit target.
     */
    public void scriptIFProc(int selCode) {
        int f_value, s_value;
        // a passing condition skips the 3-byte jump that follows
        switch (selCode & 0xF0) {
            case 0x00:
                if (getFlgs(FLGS_INDEX())) {
                    ccur += 3;
                }
                return;
            case 0x10:
                // Code 0x10 passes when both flags are set or both are clear.
                if (getFlgs(FLGS_INDEX()) == getFlgs(FLGS_INDEX())) {
                    ccur += 3;
                }
                return;
            case 0x20:
                // Code 0x20 compares truthiness: a flag holding 2 and a constant 1 both count as
                // set, so the test passes.
                if ((getFlgsNum(FLGS_INDEX()) != 0) == (getConstNum() != 0)) {
                    ccur += 3;
                }
                return;
            case 0x30:
                f_value = getCounter(COUNTS_INDEX());
                s_value = getConstNum();
                break;
            case 0x40:
                f_value = getCounter(COUNTS_INDEX());
                s_value = getCounter(COUNTS_INDEX());
                break;
            case 0x50:
                f_value = getInParam();
                s_value = getConstNum();
                break;
            case 0x60:
                f_value = getInParam();
                s_value = getCounter(COUNTS_INDEX());
                break;
            case 0x70:
                f_value = getInParam();
                s_value = getInParam();
                break;
            default:
                f_value = 0;
                s_value = 0;
                break;
        }
        switch (selCode & 0x07) {
            case 0:
                // a == b
                if (f_value == s_value) {
                    ccur += 3;
                }
                return;
            case 1:
                // a != b
                if (f_value != s_value) {
                    ccur += 3;
                }
                return;
            case 2:
                // a < b
                if (f_value < s_value) {
                    ccur += 3;
                }
                return;
            case 3:
                // a <= b
                if (f_value <= s_value) {
                    ccur += 3;
                }
                return;
            case 4:
                // a > b
                if (f_value > s_value) {
                    ccur += 3;
                }
                return;
            case 5:
                // a >= b
                if (f_value >= s_value) {
                    ccur += 3;
                }
                return;
        }
    }

    /**
     * While a choice is pending (run type 4) it only counts down the input delay; otherwise it
     * spends one wait frame or installs the instance and runs its main code. Returns -1 once ccur
     * reaches the end of the script code, and 0 otherwise, including for a null instance or a
     * negative main position.
     */
    public int ScriptFileSpeechProc(ScriptInstance scriptInstance) {
        if (scriptInstance == null) {
            return 0;
        }
        if (scriptInstance.scriptCode.codeMainPos < 0) {
            return 0;
        }
        if (scriptRunType == 4) {
            if (scriptRunDelay > 0) {
                scriptRunDelay--;
            }
        } else {
            if (scriptInstance.scriptWaitTime <= 0) {
                scriptInstance.tick++;
                // run main script
                SettingScriptInstance(scriptInstance, 1);
                runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1);
            } else {
                scriptInstance.scriptWaitTime--;
            }
        }
        // Checked even on frames where no script ran, so ccur reflects whatever code ran last.
        if (ccur >= scriptInstance.scriptCode.scriptCodeLen) {
            return -1;
        }
        return 0;
    }

    /**
     * While a choice is pending the update code is skipped and only the pixel operation for each
     * row is set, with counter 11 marking the selected row; otherwise the update code runs when
     * the script has one.
     */
    public void ScriptFileSpeechPaint(ScriptInstance scriptInstance) {
        if (scriptInstance == null) {
            return;
        }
        if (scriptRunType == 4) {
            // display choose script
            int stStartY = Graph.lcd_ch;
            int bn = scriptChooseCount / 2;
            for (int i = 0; i < Applet.script.scriptChooseCount; i++) {
                int tY1 = Graph.lcd_ch;
                // counter 11 holds the selected row
                if (i == getCounter(11)) {
                    PixelOp.set(Applet.gPixelOp, 7, 128, -16777216L);
                    PixelOp.set(Applet.gPixelOp, 0, 0, -16777216L);
                } else {
                    PixelOp.set(Applet.gPixelOp, 1, 180, -16777216L);
                }
            }
            return;
        }
        if (scriptInstance.scriptCode.codeUpdatePos > 0) {
            SettingScriptInstance(scriptInstance, 2);
            runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2);
        }
    }

    /**
     * Runs the update code when present, then draws the speech message while bMsgFlg is set.
     */
    public void ScriptObjectPaint(ScriptInstance scriptInstance) {
        if (scriptInstance == null) {
            return;
        }
        if (scriptInstance.scriptCode.codeUpdatePos > 0) {
            SettingScriptInstance(scriptInstance, 2);
            runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2);
        }
        // check message system
        if (bMsgFlg) {
            curFileSpeechObj.Draw();
        }
    }

    /**
     * Runs the main code unless the instance is waiting, then steps through forced speech lines
     * while a message is active.
     */
    public void ScriptObjectProc(ScriptInstance scriptInstance) {
        if (scriptInstance == null) {
            return;
        }
        if (scriptInstance.scriptCode.codeMainPos <= 0) {
            return;
        }
        if (scriptInstance.scriptWaitTime <= 0) {
            scriptInstance.tick++;
            // run main script
            SettingScriptInstance(scriptInstance, 1);
            runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1);
        } else {
            scriptInstance.scriptWaitTime--;
        }
        // check message system
        if (bMsgFlg) {
            if (bForceSpeechLine) {
                // hold the animation while the forced lines play
                curEditAniContainer.tick--;
                if (Applet.keyInput != 0) {
                    if (Applet.KeyPressCheck(16)) {
                        if (curFileSpeechObj.bSpeechDone == false) {
                            // skip display speech
                            curFileSpeechObj.SkipSpeechDone();
                        } else {
                            if (curFileSpeechObj.line_cur < forceSpeechLine_End) {
                                curFileSpeechObj.IncreaseLine();
                            } else {
                                curEditAniContainer.tick++;
                                bForceSpeechLine = false;
                            }
                        }
                    }
                    // Input is reset after any key, so one press is handled once.
                    Applet.KeyPressReset();
                }
                // A negative Run result also ends forcing and gives the tick back.
                if (curFileSpeechObj.Run() < 0) {
                    curEditAniContainer.tick++;
                    bForceSpeechLine = false;
                }
            }
        }
    }

    /**
     * Paints the canvas's draw objects before running the update code, so direct draw opcodes in
     * that code draw after them.
     */
    public void ScriptCanvasPaint(ScriptInstanceCanvas scriptInstanceCanvas) {
        if (scriptInstanceCanvas == null) {
            return;
        }
        scriptInstanceCanvas.drawobjManager.paint();
        if (scriptInstanceCanvas.scriptCode.codeUpdatePos <= 0) {
            return;
        }
        // run update script
        SettingScriptInstance(scriptInstanceCanvas, 2);
        runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2);
    }

    /**
     * Dispatches on the instance's run type: 1 runs main code after any wait frames, 2 waits for
     * key_respond, 4 handles a choice and 5 a popup. The draw object manager is updated afterward,
     * except on frames spent on the choice input delay.
     */
    public void ScriptCanvasProc(ScriptInstanceCanvas scriptInstanceCanvas) {
        if (scriptInstanceCanvas == null) {
            return;
        }
        if (scriptInstanceCanvas.scriptCode.codeMainPos <= 0) {
            return;
        }
        SceneProc();
        switch (scriptInstanceCanvas.scriptRunType) {
            case 1:
                if (scriptInstanceCanvas.scriptWaitTime <= 0) {
                    ScriptCanvasUpdate(scriptInstanceCanvas);
                } else {
                    scriptInstanceCanvas.scriptWaitTime--;
                }
                break;
            case 2:
                // wait for key
                if (Applet.KeyPressCheck(scriptInstanceCanvas.key_respond)) {
                    scriptInstanceCanvas.scriptRunType = 1;
                }
                break;
            case 4:
                // choose
                if (scriptRunDelay > 0) {
                    scriptRunDelay--;
                    return;
                }
                if (Applet.KeyPressCheck_Ctrl(16) && getCounter(11) >= 0) {
                    // Writing the target into codeOffset_main as well as ccur makes the next main
                    // pass start at the chosen branch, because ScriptCanvasUpdate runs from
                    // codeOffset_main.
                    ccur = scriptInstanceCanvas.codeOffset_main = chooseScriptOutPos[getCounter(11)];
                    scriptInstanceCanvas.scriptRunType = 1;
                } else if (Applet.KeyPressCheck_Ctrl(12)) {
                    int curValue = getCounter(11);
                    // Up and down wrap around: with 3 entries, up from 0 gives (0 + 2) % 3 = 2 and
                    // down from 2 gives 0; from the initial -1, up gives 1 and down gives 0.
                    curValue = (curValue + scriptChooseCount - 1) % scriptChooseCount;
                    setCounter(11, curValue);
                } else if (Applet.KeyPressCheck_Ctrl(13)) {
                    int curValue = getCounter(11);
                    curValue = (curValue + 1) % scriptChooseCount;
                    setCounter(11, curValue);
                }
                break;
            case 5:
                // message popup
                if (Applet.KeyPressCheck_Ctrl(16) && getCounter(11) >= 0) {
                    ccur = chooseScriptOutPos[getCounter(11)];
                    scriptInstanceCanvas.scriptRunType = 1;
                } else if (Applet.KeyPressCheck_Ctrl(14) || Applet.KeyPressCheck_Ctrl(15)) {
                    int curValue = getCounter(11);
                    curValue = (curValue + 1) % 2;
                    setCounter(11, curValue);
                }
                break;
            default:
                break;
        }
        scriptInstanceCanvas.drawobjManager.Update();
    }

    /**
     * In run state 2 the screen change is completed once runState_tick passes 3 and no script
     * runs; in state 1 the same threshold returns to state 0 and calls TouchSetting(0, 0) on the
     * active canvas. runState_tick is incremented first, so a counter starting at 0 passes 3 on
     * the fourth call.
     */
    public void ScriptCanvasUpdate(ScriptInstanceCanvas scriptInstanceCanvas) {
        scriptInstanceCanvas.tick++;
        scriptInstanceCanvas.runState_tick++;
        if (scriptInstanceCanvas.scriptRunState == 2) {
            if (scriptInstanceCanvas.runState_tick > 3) {
                Applet.updateChangeScreen();
                return;
            }
        } else if (scriptInstanceCanvas.scriptRunState == 1) {
            if (scriptInstanceCanvas.runState_tick > 3) {
                scriptInstanceCanvas.scriptRunState = 0;
                // touchScreen wakeup
                ClbCanvas canvas = Applet.getActiveCanvasPtr();
                if (canvas != null) {
                    canvas.TouchSetting(0, 0);
                }
            }
        }
        if (scriptInstanceCanvas.scriptCode.codeMainPos <= 0) {
            return;
        }
        SettingScriptInstance(scriptInstanceCanvas, 1);
        runScript(curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1);
    }

    public void SceneProc() {
    }

    // run script
    public void runScript(byte[] newRuncode, int offset, int codeRunType) {
        // Runs from offset until an opcode clears bLoop or bScriptBreak is set, then saves ccur
        // into the instance's main offset (codeRunType 1) or update offset (otherwise) so the next
        // pass resumes there. An offset at or past the end returns at once without changing any
        // state. The high nibble of each opcode selects a group, and the low nibble or a following
        // sub-code byte the operation.
        if (offset >= newRuncode.length) {
            return;
        }
        this.runCode = newRuncode;
        this.ccur = offset;
        this.run_end_step = codeRunType;
        bScriptBreak = false;
        boolean bLoop = true;
        // last index operand; a screen change without a scene id keeps it
        int index = 0;
        while (bLoop && !bScriptBreak) {
            // byCode is a signed byte, but masking with 0xF0 and 0x0F yields 0 to 240 and 0 to 15,
            // so groups 0x80 and above still match their cases.
            byCode = runCode[ccur++];
            AniKeyObj_Base base = null;
            switch (byCode & 0xF0) {
                case 0x00:
                    // flags
                    switch (byCode & 0x0F) {
                        case 0:
                            setFlgs(FLGS_INDEX(), 1);
                            break;
                        case 1:
                            setFlgs(FLGS_INDEX(), 0);
                            break;
                        case 2:
                            setFlgs(FLGS_INDEX(), getFlgsNum(FLGS_INDEX()));
                            break;
                        case 3:
                            setFlgs(FLGS_INDEX(), getFlgsNum(FLGS_INDEX()) == 0 ? 1 : 0);
                            break;
                        case 4:
                            setFlgs(FLGS_INDEX(), getCounter(COUNTS_INDEX()) == 0 ? 0 : 1);
                            break;
                        case 5:
                            setFlgs(FLGS_INDEX(), getCounter(COUNTS_INDEX()) == 0 ? 1 : 0);
                            break;
                        default:
                            break;
                    }
                    break;
                case 0x10: {
                    // counters
                    byte subCode = runCode[ccur++];
                    // Sub-codes are signed bytes, so 0x80 to 0x89 appear as -128 to -119; every
                    // case reads the destination counter index first.
                    switch (subCode) {
                        case -128:
                            index = COUNTS_INDEX();
                            // Rand_2 receives two 16-bit little-endian operands, read in argument
                            // order.
                            setCounter(index, ClbUtil.Rand_2(getValue(2), getValue(2)));
                            break;
                        case -127:
                            index = COUNTS_INDEX();
                            setCounter(index, ClbUtil.Rand(getValue(2)));
                            break;
                        case -126:
                            index = COUNTS_INDEX();
                            setCounter(index, ClbUtil.Rand(getCounter(COUNTS_INDEX())));
                            break;
                        case -125:
                            index = COUNTS_INDEX();
                            // Reads from the record store slot named by the next byte, the slot
                            // that the 0x30 record opcode 3 writes to.
                            setCounter(index, ClbRms.readValue(runCode[ccur++]));
                            break;
                        case -124: {
                            index = COUNTS_INDEX();
                            byte fileIndex = runCode[ccur++];
                            setCounter(index, mFileObj[fileIndex].line_cur);
                            break;
                        }
                        case -123:
                            index = COUNTS_INDEX();
                            setCounter(index, curFileSpeechObj.line_cur);
                            break;
                        case -122:
                            index = COUNTS_INDEX();
                            // The host return value must be a String holding a decimal integer;
                            // anything else throws ClassCastException or NumberFormatException.
                            setCounter(index, Integer.parseInt((String) callFunc.g_HostRet));
                            break;
                        case -121: {
                            index = COUNTS_INDEX();
                            byte attr = runCode[ccur++];
                            // Reads an attribute of curDrawObj, chosen earlier by 0x80 sub-codes 5
                            // or 6.
                            setCounter(index, getDrawObjAttr(curDrawObj, attr));
                            break;
                        }
                        case -119: {
                            // standing character attribute
                            int dest = COUNTS_INDEX();
                            byte partIndex = runCode[ccur++];
                            // The packed byte splits into a 3-bit and a 5-bit index: 0x45 gives
                            // (0x45 & 0xE0) >> 5 = 2 and 0x45 & 0x1F = 5. A subIndex of 0xFF takes
                            // the wrap list entry directly; any other value looks up a part.
                            // Attribute 51 returns the character's tick instead.
                            byte packed = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            byte attr = runCode[ccur++];
                            int value;
                            if (attr == 51) {
                                value = curStandChara.tick;
                            } else {
                                AniKeyObj_Base part;
                                if ((subIndex & 0xFF) != 255) {
                                    part = StandingChara.getPartObj_byIndex(curStandChara, partIndex, (packed & 0xE0) >> 5, packed & 0x1F, subIndex);
                                } else {
                                    part = curStandChara.wrapList[partIndex][(packed & 0xE0) >> 5][packed & 0x1F];
                                }
                                value = KeyAniManager.getValue_KeyValueAttr(part, part.obj_tick, attr);
                            }
                            setCounter(dest, value);
                            // index is left holding the part index rather than a counter index.
                            index = partIndex;
                            break;
                        }
                        case 104: {
                            // animation container attribute
                            int dest = COUNTS_INDEX();
                            byte partIndex = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            byte attr = runCode[ccur++];
                            int value;
                            if (attr == 51) {
                                value = curEditAniContainer.tick;
                            } else {
                                // The top two bits choose the source and the low six an entry:
                                // 0x45 gives 0x40, so wrapList_mid2[5]; 0x85, read as -123, still
                                // gives 0x80, so part 5 with subIndex through getPartObj_byIndex;
                                // 0 picks the root aniObj.
                                int partKind = partIndex & 0xC0;
                                if (partKind == 0) {
                                    base = curEditAniContainer.aniObj;
                                } else if (partKind == 64) {
                                    base = curEditAniContainer.wrapList_mid2[partIndex & 0x3F];
                                } else if (partKind == 128) {
                                    base = AniContainer.getPartObj_byIndex(curEditAniContainer, partIndex & 0x3F, subIndex);
                                }
                                value = KeyAniManager.getValue_KeyValueAttr(base, base.obj_tick, attr);
                            }
                            setCounter(dest, value);
                            index = partIndex;
                            break;
                        }
                        case 0:
                            index = COUNTS_INDEX();
                            // Increment and decrement wrap on int overflow, as Java int arithmetic
                            // does.
                            setCounter(index, getCounter(index) + 1);
                            break;
                        case 1:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) - 1);
                            break;
                        case 2:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum());
                            break;
                        case 3:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()));
                            break;
                        case 4:
                            index = COUNTS_INDEX();
                            setCounter(index, getInParam());
                            break;
                        case 5: {
                            index = COUNTS_INDEX();
                            byte arrIndex = runCode[ccur++];
                            byte arrPos = runCode[ccur++];
                            setCounter(index, mArrays[arrIndex][arrPos]);
                            break;
                        }
                        case 6: {
                            index = COUNTS_INDEX();
                            byte arrIndex = runCode[ccur++];
                            int arrPos = getCounter(COUNTS_INDEX());
                            setCounter(index, mArrays[arrIndex][arrPos]);
                            break;
                        }
                        // counter op const
                        case 16:
                            // The compound forms reuse the destination as the left operand; a zero
                            // divisor in the division and remainder cases throws
                            // ArithmeticException out of runScript before the offset is saved.
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) + getConstNum());
                            break;
                        case 17:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) - getConstNum());
                            break;
                        case 18:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) * getConstNum());
                            break;
                        case 19:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) / getConstNum());
                            break;
                        case 20:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) % getConstNum());
                            break;
                        case 21:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() & getCounter(index));
                            break;
                        case 22:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() | getCounter(index));
                            break;
                        // counter op counter
                        case 32:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) + getCounter(COUNTS_INDEX()));
                            break;
                        case 33:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) - getCounter(COUNTS_INDEX()));
                            break;
                        case 34:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) * getCounter(COUNTS_INDEX()));
                            break;
                        case 35:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) / getCounter(COUNTS_INDEX()));
                            break;
                        case 36:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) % getCounter(COUNTS_INDEX()));
                            break;
                        case 37:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) & getCounter(COUNTS_INDEX()));
                            break;
                        case 38:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) | getCounter(COUNTS_INDEX()));
                            break;
                        // counter = counter op const
                        case 48:
                            index = COUNTS_INDEX();
                            // Java evaluates left to right, so the source counter's index byte
                            // comes before the constant in the stream, and with two counters the
                            // first index byte is the left operand.
                            setCounter(index, getCounter(COUNTS_INDEX()) + getConstNum());
                            break;
                        case 49:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) - getConstNum());
                            break;
                        case 50:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) * getConstNum());
                            break;
                        case 51:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) / getConstNum());
                            break;
                        case 52:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) % getConstNum());
                            break;
                        case 53:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) & getConstNum());
                            break;
                        case 54:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) | getConstNum());
                            break;
                        // counter = const op counter
                        case 64:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() + getCounter(COUNTS_INDEX()));
                            break;
                        case 65:
                            index = COUNTS_INDEX();
                            // Here the constant is read first and is the left operand: constant 10
                            // and counter value 3 store 7.
                            setCounter(index, getConstNum() - getCounter(COUNTS_INDEX()));
                            break;
                        case 66:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() * getCounter(COUNTS_INDEX()));
                            break;
                        case 67:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() / getCounter(COUNTS_INDEX()));
                            break;
                        case 68:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() % getCounter(COUNTS_INDEX()));
                            break;
                        case 69:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() & getCounter(COUNTS_INDEX()));
                            break;
                        case 70:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() | getCounter(COUNTS_INDEX()));
                            break;
                        // counter = counter op counter
                        case 80:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) + getCounter(COUNTS_INDEX()));
                            break;
                        case 81:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) - getCounter(COUNTS_INDEX()));
                            break;
                        case 82:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) * getCounter(COUNTS_INDEX()));
                            break;
                        case 83:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) / getCounter(COUNTS_INDEX()));
                            break;
                        case 84:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) % getCounter(COUNTS_INDEX()));
                            break;
                        case 85:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) & getCounter(COUNTS_INDEX()));
                            break;
                        case 86:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(COUNTS_INDEX()) | getCounter(COUNTS_INDEX()));
                            break;
                        // counter = const op const
                        case 96:
                            index = COUNTS_INDEX();
                            // Both constants are read in order: with 5 and 2, sub-code 96 stores 7
                            // and 97 stores 3.
                            setCounter(index, getConstNum() + getConstNum());
                            break;
                        case 97:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() - getConstNum());
                            break;
                        case 98:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() * getConstNum());
                            break;
                        case 99:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() / getConstNum());
                            break;
                        case 100:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() % getConstNum());
                            break;
                        case 101:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() & getConstNum());
                            break;
                        case 102:
                            index = COUNTS_INDEX();
                            setCounter(index, getConstNum() | getConstNum());
                            break;
                        // counter op in_param
                        case 112:
                            index = COUNTS_INDEX();
                            // The in-param code byte follows the destination index, and any
                            // operand bytes of that code follow it.
                            setCounter(index, getCounter(index) + getInParam());
                            break;
                        case 113:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) - getInParam());
                            break;
                        case 114:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) * getInParam());
                            break;
                        case 115:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) / getInParam());
                            break;
                        case 116:
                            index = COUNTS_INDEX();
                            setCounter(index, getCounter(index) % getInParam());
                            break;
                        case 117:
                            index = COUNTS_INDEX();
                            setCounter(index, getInParam() & getCounter(index));
                            break;
                        case 118:
                            index = COUNTS_INDEX();
                            setCounter(index, getInParam() | getCounter(index));
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 0x20: {
                    // arrays
                    byte subCode = runCode[ccur++];
                    int pos;
                    // Each array op starts with an array number byte, then a position that is a
                    // literal signed byte for sub-codes below 48 or a counter's value for 48 and
                    // above, then the value operand.
                    switch (subCode) {
                        case 0:
                            // index holds the array number here, not a counter index.
                            index = runCode[ccur++];
                            setArrays(index, runCode[ccur++], getConstNum());
                            break;
                        case 1:
                            index = runCode[ccur++];
                            setArrays(index, runCode[ccur++], getCounter(COUNTS_INDEX()));
                            break;
                        case 2:
                            index = runCode[ccur++];
                            setArrays(index, runCode[ccur++], getInParam());
                            break;
                        // array[pos] op const
                        case 16:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            // Example for 16: array 2, position 3 holding 5, constant 4 stores 9
                            // back into mArrays[2][3].
                            setArrays(index, pos, getArrays(index, pos) + getConstNum());
                            break;
                        case 17:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) - getConstNum());
                            break;
                        case 18:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) * getConstNum());
                            break;
                        case 19:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) / getConstNum());
                            break;
                        case 20:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) % getConstNum());
                            break;
                        case 21:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getConstNum() & getArrays(index, pos));
                            break;
                        case 22:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getConstNum() | getArrays(index, pos));
                            break;
                        // array[pos] op counter
                        case 32:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) + getCounter(COUNTS_INDEX()));
                            break;
                        case 33:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) - getCounter(COUNTS_INDEX()));
                            break;
                        case 34:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) * getCounter(COUNTS_INDEX()));
                            break;
                        case 35:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) / getCounter(COUNTS_INDEX()));
                            break;
                        case 36:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getArrays(index, pos) % getCounter(COUNTS_INDEX()));
                            break;
                        case 37:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getCounter(COUNTS_INDEX()) & getArrays(index, pos));
                            break;
                        case 38:
                            index = runCode[ccur++];
                            pos = runCode[ccur++];
                            setArrays(index, pos, getCounter(COUNTS_INDEX()) | getArrays(index, pos));
                            break;
                        // array[counter] = value
                        case 48:
                            index = runCode[ccur++];
                            setArrays(index, getCounter(COUNTS_INDEX()), getConstNum());
                            break;
                        case 49:
                            index = runCode[ccur++];
                            setArrays(index, getCounter(COUNTS_INDEX()), getCounter(COUNTS_INDEX()));
                            break;
                        case 50:
                            index = runCode[ccur++];
                            setArrays(index, getCounter(COUNTS_INDEX()), getInParam());
                            break;
                        // array[counter] op const
                        case 64:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) + getConstNum());
                            break;
                        case 65:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) - getConstNum());
                            break;
                        case 66:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) * getConstNum());
                            break;
                        case 67:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) / getConstNum());
                            break;
                        case 68:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) % getConstNum());
                            break;
                        case 69:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getConstNum() & getArrays(index, pos));
                            break;
                        case 70:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getConstNum() | getArrays(index, pos));
                            break;
                        // array[counter] op counter
                        case 80:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) + getCounter(COUNTS_INDEX()));
                            break;
                        case 81:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) - getCounter(COUNTS_INDEX()));
                            break;
                        case 82:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) * getCounter(COUNTS_INDEX()));
                            break;
                        case 83:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) / getCounter(COUNTS_INDEX()));
                            break;
                        case 84:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getArrays(index, pos) % getCounter(COUNTS_INDEX()));
                            break;
                        case 85:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getCounter(COUNTS_INDEX()) & getArrays(index, pos));
                            break;
                        case 86:
                            index = runCode[ccur++];
                            pos = getCounter(COUNTS_INDEX());
                            setArrays(index, pos, getCounter(COUNTS_INDEX()) | getArrays(index, pos));
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 0x30:
                    // system
                    switch (byCode & 0x0F) {
                        // System ops: sound, camera, wait for key, vibration, frame wait, events,
                        // record store and files, and host calls.
                        case 0:
                            index = runCode[ccur++];
                            // The first byte packs options for SetSound: bit 3 becomes the boolean
                            // argument and the low two bits the integer argument, so 0x0A passes
                            // true and 2. The next byte is SetSound's first argument.
                            Sound.SetSound(runCode[ccur++], 0, (index & 8) != 0, index & 3);
                            break;
                        case 1:
                            // The camera position comes from two factors and is stored on Applet.
                            Applet.camera_x = getFactorIntNext(runCode[ccur++]);
                            Applet.camera_y = getFactorIntNext(runCode[ccur++]);
                            break;
                        case 2:
                            // Wait for key: clears the message and sets run type 2 on the engine
                            // and, for canvas code, on the canvas instance, which ScriptCanvasProc
                            // moves back to 1 when key_respond is pressed.
                            bMsgFlg = false;
                            scriptRunType = 2;
                            if (curScriptCode_.script_kind == 2) {
                                curScriptInstanceCanvas.scriptRunType = 2;
                            }
                            bLoop = false;
                            break;
                        case 3:
                            index = getShortValue();
                            ClbSound.VibrationSet(index, getShortValue());
                            break;
                        case 4:
                            // Sets a wait in frames and ends the pass; ScriptCanvasProc,
                            // ScriptObjectProc and ScriptFileSpeechProc count it down before
                            // running main code again.
                            curScriptInstance_.scriptWaitTime = getShortValue();
                            bLoop = false;
                            break;
                        case 5:
                            // events
                            switch (runCode[ccur++]) {
                                // Event codes 104 and 109 have no case here and consume nothing
                                // more.
                                case 100:
                                    index = getFactorIntNext(runCode[ccur++]);
                                    Applet.postSendEvent(100, index, 0, 0, 0, null);
                                    break;
                                case 101:
                                    index = getFactorIntNext(runCode[ccur++]);
                                    Applet.postSendEvent(101, index, 0, 0, 0, null);
                                    break;
                                case 102:
                                    index = getFactorIntNext(runCode[ccur++]);
                                    Applet.postSendEvent(102, index, getFactorIntNext(runCode[ccur++]), 0, 0, null);
                                    break;
                                case 103:
                                    Applet.postSendEvent(103, 0, 0, 0, 0, null);
                                    break;
                                case 105:
                                    Applet.postSendEvent(105, 0, 0, 0, 0, null);
                                    break;
                                case 106:
                                    Applet.postCloseApplet();
                                    break;
                                case 107:
                                    Applet.postSendEvent(107, 0, 0, 0, 0, null);
                                    break;
                                case 108:
                                    Applet.postSendEvent(108, 0, 0, 0, 0, null);
                                    break;
                                case 110:
                                    Applet.postScreenBack();
                                    break;
                                case 111:
                                    index = getFactorIntNext(runCode[ccur++]);
                                    Applet.postScriptScreenPush(index, getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]));
                                    break;
                                case 112:
                                    index = getFactorIntNext(runCode[ccur++]);
                                    Applet.postScriptScreenChange(index, getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 6:
                            // record store and files
                            switch (runCode[ccur++]) {
                                // Cases 0 and 1 open a record store by an inline name with a mode
                                // factor, differing only in the boolean passed to open; 2 closes
                                // it; 3 writes a counter to a slot byte.
                                case 0: {
                                    index = setScriptString(load_str_byte, false);
                                    int mode = getFactorIntNext(runCode[ccur++]);
                                    String name = "";
                                    try {
                                        name = new String(load_str_byte, 0, index, cons.encodingChar);
                                    } catch (Exception e) {
                                    }
                                    ClbRms.open(name, false, mode);
                                    break;
                                }
                                case 1: {
                                    index = setScriptString(load_str_byte, false);
                                    int mode = getFactorIntNext(runCode[ccur++]);
                                    String name = "";
                                    try {
                                        name = new String(load_str_byte, 0, index, cons.encodingChar);
                                    } catch (Exception e) {
                                    }
                                    ClbRms.open(name, true, mode);
                                    break;
                                }
                                case 2:
                                    ClbRms.close();
                                    break;
                                case 3: {
                                    index = COUNTS_INDEX();
                                    byte slot = runCode[ccur++];
                                    ClbRms.writeValue(getCounter(index), slot);
                                    break;
                                }
                                case 4: {
                                    index = runCode[ccur++];
                                    int speechId = getFactorIntNext(runCode[ccur++]);
                                    // The old speech in the slot is freed first; a failed load
                                    // leaves the slot null.
                                    if (mFileObj[index] != null) {
                                        mFileObj[index].Free(true);
                                        mFileObj[index] = null;
                                    }
                                    mFileObj[index] = new SceneSpeech();
                                    if (!mFileObj[index].LoadBinary(speechId)) {
                                        mFileObj[index] = null;
                                    }
                                    break;
                                }
                                case 5: {
                                    int speechId = getFactorIntNext(runCode[ccur++]);
                                    // Reuses the current speech object after freeing it, or
                                    // creates one; a failed load leaves curFileSpeechObj null.
                                    if (curFileSpeechObj != null) {
                                        curFileSpeechObj.Free(true);
                                    } else {
                                        curFileSpeechObj = new SceneSpeech();
                                    }
                                    if (!curFileSpeechObj.LoadBinary(speechId)) {
                                        curFileSpeechObj = null;
                                    }
                                    fileSpeechObjKind = 0;
                                    break;
                                }
                                case 6:
                                    index = runCode[ccur++];
                                    mFileObj[index].Free(true);
                                    mFileObj[index] = null;
                                    break;
                                case 7:
                                    curFileSpeechObj.Free(true);
                                    break;
                                case 8:
                                    index = runCode[ccur++];
                                    // Marks the kind as 1, which makes the next SetFileSpeechObj
                                    // delete curEditAniContainer.
                                    curFileSpeechObj = mFileObj[index];
                                    fileSpeechObjKind = 1;
                                    break;
                                case 9:
                                    curEditAniContainer = ClbLoader.CreateAniContainer(getFactorIntNext(runCode[ccur++]), ResourceManager.imgResHashTable);
                                    break;
                                case 10:
                                    cons.SAFE_DELETE_ANICONTAINER(curEditAniContainer);
                                    curEditAniContainer = null;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 7: {
                            // host function call
                            index = runCode[ccur++];
                            // Host call: a function index byte, a parameter count byte, then that
                            // many factors stored in order in g_HostParamList.
                            byte paramCount = runCode[ccur++];
                            for (int n = 0; n < paramCount; n++) {
                                callFunc.g_HostParamList[n] = getFactorIntNext(runCode[ccur++]);
                            }
                            callFunc.HostFunc(index);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 0x40:
                    setScriptEffect();
                    break;
                case 0x50:
                    // labels and flow
                    switch (byCode & 0x0F) {
                        case 0:
                            // ccur becomes the 16-bit target, an absolute offset in the current
                            // code.
                            ccur = getShortValue();
                            break;
                        case 1:
                            // sub_function call
                            if (curScriptCode_.script_kind == 2) {
                                // The saved return address skips the 2-byte target that follows.
                                subFuncReturnPos_Canvas[subFuncLevel_Canvas++] = ccur + 2;
                            } else {
                                subFuncReturnPos_Object[subFuncLevel_Object++] = ccur + 2;
                            }
                            ccur = getShortValue();
                            break;
                        case 2: {
                            // jump table on counter 11
                            index = byCode & 0x0F;
                            // Reached only when the low nibble is 2, so the table has two entries,
                            // each a signed byte compared with counter 11 and a 16-bit target,
                            // followed by a default target. Example: when counter 11 equals the
                            // second entry's byte, the first target is skipped and the second is
                            // taken; with no match the default is taken.
                            int n;
                            for (n = 0; n < index; n++) {
                                if (getCounter(11) == runCode[ccur++]) {
                                    ccur = getShortValue();
                                    break;
                                }
                                ccur += 2;
                            }
                            if (n == index) {
                                ccur = getShortValue();
                            }
                            break;
                        }
                        case 3:
                        case 4:
                            // Stop codes 3 and 4 end the pass; ccur past them is saved, so the
                            // next pass continues after the stop.
                            bLoop = false;
                            break;
                        case 5:
                            // Ends the pass with ccur and the update offset at the code's update
                            // start; when this runs as main code, the saved main offset becomes
                            // that position too.
                            ccur = curScriptInstance_.codeOffset_update = curScriptCode_.codeUpdatePos;
                            bLoop = false;
                            break;
                        case 6:
                            // choose
                            scriptChooseCount = (short) runCode[ccur++];
                            // Each entry is a skipped byte, three factors (choice index, string
                            // file, line), another skipped byte and a 16-bit target. Counter 11
                            // becomes -1 afterward, so nothing is selected until a key moves it.
                            for (index = 0; index < scriptChooseCount; index++) {
                                ccur++;
                                int chooseIndex = getFactorIntNext(runCode[ccur++]);
                                int fileId = getFactorIntNext(runCode[ccur++]);
                                int lineIndex = getFactorIntNext(runCode[ccur++]);
                                ccur++;
                                levelStrEncode[chooseIndex] = ClbLoader.LoadStringLine_RegFile(fileId, lineIndex);
                                chooseScriptOutPos[chooseIndex] = getShortValue();
                            }
                            setCounter(11, -1);
                            scriptRunType = 4;
                            if (curScriptCode_.script_kind == 2) {
                                curScriptInstanceCanvas.scriptRunType = 4;
                            }
                            // Input is ignored for 30 frames after the choice opens.
                            scriptRunDelay = 30;
                            TouchScreen.SetSysScreen(1000, scriptChooseCount, 0);
                            Applet.KeyPressReset();
                            bLoop = false;
                            break;
                        case 7: {
                            // change screen
                            switch (runCode[ccur++]) {
                                // The scene id comes from a counter (0), a 16-bit literal (1) or
                                // an in-param (2).
                                case 0:
                                    index = getCounter(COUNTS_INDEX());
                                    break;
                                case 1:
                                    index = getShortValue();
                                    break;
                                case 2:
                                    index = getInParam();
                                    break;
                                default:
                                    break;
                            }
                            byte aniKind = runCode[ccur++];
                            ccur_buf = ccur;
                            LoadScene(index, aniKind);
                            bLoop = false;
                            break;
                        }
                        case 8:
                            // return from sub_function
                            if (curScriptCode_.script_kind == 2) {
                                // Pops the return address pushed by sub-code 1 for the same script
                                // kind.
                                subFuncLevel_Canvas--;
                                ccur = subFuncReturnPos_Canvas[subFuncLevel_Canvas];
                            } else {
                                subFuncLevel_Object--;
                                ccur = subFuncReturnPos_Object[subFuncLevel_Object];
                            }
                            break;
                        case 9: {
                            // popup message
                            index = runCode[ccur++];
                            // Loads the popup text into tempString by its index byte; counter 11
                            // starts at -1 and ScriptCanvasProc handles the popup keys.
                            byte popupIndex = runCode[ccur++];
                            popup_kind = index;
                            ClbLoader.LoadPopupString(tempString, popupIndex);
                            setCounter(11, -1);
                            scriptRunType = 5;
                            if (curScriptCode_.script_kind == 2) {
                                curScriptInstanceCanvas.scriptRunType = 5;
                            }
                            bLoop = false;
                            break;
                        }
                        case 10:
                            // Returns without the offset write-back, so the instance keeps its
                            // stored offsets.
                            return;
                        default:
                            break;
                    }
                    break;
                case 0x60:
                    // scene speech
                    switch (byCode & 0x0F) {
                        case 0:
                            bySubCode = runCode[ccur++];
                            break;
                        case 1:
                            bMsgFlg = false;
                            break;
                        case 2:
                            bMsgFlg = true;
                            StartSpeech();
                            break;
                        case 3:
                            // Appends to msgString while a message is active, and overwrites it
                            // otherwise.
                            setScriptString(msgString, bMsgFlg);
                            break;
                        case 4: {
                            // Picks a file slot as the speech object, moves it to a line factor
                            // and sets its window type byte.
                            index = runCode[ccur++];
                            int line = getFactorIntNext(runCode[ccur++]);
                            byte windowType = runCode[ccur++];
                            curFileSpeechObj = mFileObj[index];
                            curFileSpeechObj.SetLine(line);
                            curFileSpeechObj.windowType = windowType;
                            break;
                        }
                        case 5: {
                            int line = getFactorIntNext(runCode[ccur++]);
                            byte windowType = runCode[ccur++];
                            curFileSpeechObj.SetLine(line);
                            curFileSpeechObj.windowType = windowType;
                            break;
                        }
                        case 6:
                            curFileSpeechObj.IncreaseLine();
                            break;
                        case 7:
                            curFileSpeechObj.decLine();
                            break;
                        case 8:
                            bMsgFlg = true;
                            // Starts the speech and sets the canvas run type to 3, which
                            // ScriptCanvasProc's dispatch has no case for, so canvas main code
                            // isn't run while it stays 3.
                            curScriptInstanceCanvas.scriptRunType = 3;
                            curFileSpeechObj.StartSpeech();
                            bLoop = false;
                            break;
                        default:
                            break;
                    }
                    break;
                case 0x70:
                    switch (byCode & 0x0F) {
                        case 0:
                            // Reads an in-param and discards it, consuming its operand bytes.
                            getInParam();
                            break;
                        case 1:
                            setInParam();
                            break;
                        default:
                            break;
                    }
                    break;
                case 0x80:
                    // draw objects
                    switch (byCode & 0x0F) {
                        case 1: {
                            index = runCode[ccur++];
                            int value = getFactorIntNext(runCode[ccur++]);
                            // Sets an attribute of curDrawObj from a byte attribute number and a
                            // factor value.
                            setDrawObjAttr(curDrawObj, index, value);
                            break;
                        }
                        case 2:
                            LoadObject();
                            break;
                        case 3:
                            // A missing object is skipped and the run goes on.
                            index = DRAWOBJ_INDEX();
                            if (mDrawObj[index] == null) {
                                break;
                            }
                            curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                            mDrawObj[index] = null;
                            break;
                        case 4: {
                            index = runCode[ccur++];
                            byte s_index = runCode[ccur++];
                            if (mDrawObjArray[index][s_index] == null) {
                                break;
                            }
                            curScriptInstanceCanvas.drawobjManager.Delete(mDrawObjArray[index][s_index]);
                            mDrawObjArray[index][s_index] = null;
                            break;
                        }
                        case 5:
                            index = runCode[ccur++];
                            // The slot's object becomes curDrawObj; the reference stays even if
                            // the slot is later cleared.
                            curDrawObj = mDrawObj[index];
                            break;
                        case 6: {
                            index = runCode[ccur++];
                            byte s_index = runCode[ccur++];
                            curDrawObj = mDrawObjArray[index][s_index];
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 0x90:
                    scriptIFProc(runCode[ccur++]);
                    break;
                case 0xA0:
                    // canvas drawing
                    switch (byCode & 0x0F) {
                        case 0:
                            // The draw sub-codes draw directly, register slot objects, set pixel
                            // and colour state, and set or clear the clip.
                            DrawDirect();
                            break;
                        case 1:
                            index = DRAWOBJ_INDEX();
                            // Sub-codes 1 and 2 add or remove the slot's object in the canvas
                            // manager without changing the slot.
                            curScriptInstanceCanvas.drawobjManager.Add(mDrawObj[index]);
                            break;
                        case 2:
                            index = DRAWOBJ_INDEX();
                            curScriptInstanceCanvas.drawobjManager.Delete(mDrawObj[index]);
                            break;
                        case 3:
                            curScriptInstanceCanvas.drawobjManager.DeleteAll();
                            break;
                        case 4:
                            // Sets the engine-wide pixel operation used by draws when
                            // opval_pixel.kind is 0; sub-code 5 switches it off by clearing only
                            // kind.
                            pixelOp.kind = getFactorIntNext(runCode[ccur++]);
                            pixelOp.value = getFactorIntNext(runCode[ccur++]);
                            pixelOp.color = getFactorIntNext(runCode[ccur++]);
                            break;
                        case 5:
                            pixelOp.kind = 0;
                            break;
                        case 6:
                            index = getIntValue();
                            // The colour is forced opaque: 0x123456 becomes 0xFF123456.
                            Graph.SetColor(0xFF000000 | index);
                            break;
                        case 7:
                            index = getFactorIntNext(runCode[ccur++]);
                            // The clip rectangle comes from four factors in argument order;
                            // sub-code 8 resets it.
                            Graph.SetClip(index, getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]), getFactorIntNext(runCode[ccur++]));
                            break;
                        case 8:
                            Graph.ResetClip();
                            break;
                        default:
                            break;
                    }
                    break;
                case 0xB0:
                    // animation keys
                    switch (byCode & 0x0F) {
                        case 1: {
                            index = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            byte attr = runCode[ccur++];
                            int value = getFactorIntNext(runCode[ccur++]);
                            // Attribute 51 sets the container's tick instead of a part value.
                            if (attr == 51) {
                                curEditAniContainer.tick = value;
                                break;
                            }
                            int partKind = index & 0xC0;
                            if (partKind == 0) {
                                base = curEditAniContainer.aniObj;
                            } else if (partKind == 64) {
                                base = curEditAniContainer.wrapList_mid2[index & 0x3F];
                            } else if (partKind == 128) {
                                base = AniContainer.getPartObj_byIndex(curEditAniContainer, index & 0x3F, subIndex);
                            }
                            KeyAniManager.setValue_KeyValueAttr(base, attr, value);
                            break;
                        }
                        case 2:
                            curEditAniContainer.run_state = 1;
                            break;
                        case 3:
                            curEditAniContainer.run_state = 0;
                            break;
                        case 4: {
                            index = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            short packIndex = getShortValue();
                            short tickOffset = getShortValue();
                            short linkValue = getShortValue();
                            int partKind = index & 0xC0;
                            if (partKind == 0) {
                                base = curEditAniContainer.aniObj;
                            } else if (partKind == 64) {
                                base = curEditAniContainer.wrapList_mid2[index & 0x3F];
                            } else if (partKind == 128) {
                                base = AniContainer.getPartObj_byIndex(curEditAniContainer, index & 0x3F, subIndex);
                            }
                            // Links the pack at packIndex in AniListPackManage.aniPackList to the
                            // part, starting at the container's tick plus tickOffset.
                            AniKeyObj_Base.AniLink_ListPack(base, AniListPackManage.aniPackList[packIndex], curEditAniContainer.tick + tickOffset, linkValue, 0);
                            break;
                        }
                        case 5: {
                            index = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            short packIndex = getShortValue();
                            byte listIndex = runCode[ccur++];
                            byte linkKind = runCode[ccur++];
                            int partKind = index & 0xC0;
                            if (partKind == 0) {
                                base = curEditAniContainer.aniObj;
                            } else if (partKind == 64) {
                                base = curEditAniContainer.wrapList_mid2[index & 0x3F];
                            } else if (partKind == 128) {
                                base = AniContainer.getPartObj_byIndex(curEditAniContainer, index & 0x3F, subIndex);
                            }
                            // The two trailing 16-bit operands are read in argument order after
                            // the link kind.
                            AniKeyObj_Base.AniLink_AniList(base, AniListPackManage.aniPackList[packIndex].aniList[listIndex], linkKind, getShortValue(), getShortValue(), 0);
                            break;
                        }
                        case 6: {
                            index = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            byte unlinkKind = runCode[ccur++];
                            short unlinkValue = getShortValue();
                            int partKind = index & 0xC0;
                            if (partKind == 0) {
                                base = curEditAniContainer.aniObj;
                            } else if (partKind == 64) {
                                base = curEditAniContainer.wrapList_mid2[index & 0x3F];
                            } else if (partKind == 128) {
                                base = AniContainer.getPartObj_byIndex(curEditAniContainer, index & 0x3F, subIndex);
                            }
                            AniKeyObj_Base.AniUnLink(base, unlinkKind, unlinkValue);
                            break;
                        }
                        case 7:
                            index = runCode[ccur++];
                            // Makes the container of an animation object (objKind 0) or effect
                            // (objKind 4) the edit target; other kinds leave it unchanged.
                            if (mDrawObj[index].objKind == 0) {
                                curEditAniContainer = ((DrawObj_Obj) mDrawObj[index]).aniContainer;
                            } else if (mDrawObj[index].objKind == 4) {
                                curEditAniContainer = ((DrawObj_Eff) mDrawObj[index]).aniContainer;
                            }
                            break;
                        case 8: {
                            index = runCode[ccur++];
                            byte s_index = runCode[ccur++];
                            if (mDrawObjArray[index][s_index].objKind == 0) {
                                curEditAniContainer = ((DrawObj_Obj) mDrawObjArray[index][s_index]).aniContainer;
                            } else if (mDrawObjArray[index][s_index].objKind == 4) {
                                curEditAniContainer = ((DrawObj_Eff) mDrawObjArray[index][s_index]).aniContainer;
                            }
                            break;
                        }
                        case 9: {
                            index = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            AniKeyObj_Base part = AniContainer.getPartObj_byIndex(curEditAniContainer, index, subIndex);
                            // Attribute 17 of the part is used as an index into the container's
                            // resource list; a resource of kind 1 becomes the edit container and
                            // kind 2 the standing character, so later opcodes edit that nested
                            // resource.
                            int resIndex = KeyAniManager.getValue_KeyValueAttr(part, part.obj_tick, 17);
                            myViewRes res = curEditAniContainer.resList_mid[resIndex];
                            if (res.res_kind == 1) {
                                curEditAniContainer = (AniContainer) res;
                            } else if (res.res_kind == 2) {
                                curStandChara = (StandingChara) res;
                            }
                            break;
                        }
                        case 10: {
                            index = runCode[ccur++];
                            byte packed = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            byte attr = runCode[ccur++];
                            int value = getFactorIntNext(runCode[ccur++]);
                            // Here the tick shortcut is keyed on subIndex equal to 51; otherwise
                            // the packed byte and subIndex select the part as in counter sub-code
                            // -119, with 0xFF meaning the wrap list entry.
                            if (subIndex == 51) {
                                curStandChara.tick = value;
                                break;
                            }
                            KeyAniManager.setValue_KeyValueAttr((subIndex & 0xFF) != 255
                                    ? StandingChara.getPartObj_byIndex(curStandChara, index, (packed & 0xE0) >> 5, packed & 0x1F, subIndex)
                                    : curStandChara.wrapList[index][(packed & 0xE0) >> 5][packed & 0x1F], attr, value);
                            break;
                        }
                        case 11:
                            index = runCode[ccur++];
                            if (mDrawObj[index].objKind == 1) {
                                // The standing data is looked up through CharacterManager by the
                                // character id stored on the object; sub-code 12 does the same for
                                // an array element.
                                curStandChara = CharacterManager.GetGameCharByIndex(((DrawObj_Cha) mDrawObj[index]).character_id).charData;
                            }
                            break;
                        case 12: {
                            index = runCode[ccur++];
                            byte s_index = runCode[ccur++];
                            curStandChara = CharacterManager.GetGameCharByIndex(((DrawObj_Cha) mDrawObjArray[index][s_index]).character_id).charData;
                            break;
                        }
                        case 13: {
                            index = runCode[ccur++];
                            byte packed = runCode[ccur++];
                            byte subIndex = runCode[ccur++];
                            AniKeyObj_Base part = StandingChara.getPartObj_byIndex(curStandChara, index, (packed & 0xE0) >> 5, packed & 0x1F, subIndex);
                            int resIndex = KeyAniManager.getValue_KeyValueAttr(part, part.obj_tick, 17);
                            // Like sub-code 9, but the resource index is looked up in the standing
                            // character's first resource list.
                            myViewRes res = curStandChara.resList[0][resIndex];
                            if (res.res_kind == 1) {
                                curEditAniContainer = (AniContainer) res;
                            } else if (res.res_kind == 2) {
                                curStandChara = (StandingChara) res;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // This write-back is what lets waits, stops and choices resume on the next pass.
        if (codeRunType == 1) {
            curScriptInstance_.codeOffset_main = ccur;
        } else {
            curScriptInstance_.codeOffset_update = ccur;
        }
    }

    // get inParam String
    public int getInParamString(byte[] my_str) {
        return 0;
    }
}
