/*
 * Static accessors read size, part, palette and alpha data from any image resource by switching on
 * img_kind and casting: 0 is ImgData, 1 RowData, 2 ImgDataPack and 3 RowDataPack. A kind a getter
 * does not handle returns 0 or null instead of throwing.
 */
package com.ellator.game.puzzjc.lib;

public class myImage extends myViewRes {
    /**
     * Selects the concrete subclass of the instance; the casts in the getters depend on it
     * matching.
     */
    public byte img_kind;

    public myImage() {
    }

    /**
     * Width of part parts_; a null image gives 0.
     */
    public static int getWidth_Image(myImage img, int parts_) {
        int rtn;
        RowData rData;
        ImgData iData;
        ImgDataPack pack;
        RowDataPack rPack;

        rtn = 0;
        if (img == null) {
            return rtn;
        }
        switch (img.img_kind) {
            case 0:
                iData = (ImgData) img;
                // An out-of-range or missing part falls back to image 0, so a bad index yields
                // image 0's width instead of 0.
                if (parts_ >= 0 && parts_ < iData.imgs.length && iData.imgs[parts_] != null) {
                    rtn = iData.imgs[parts_].getWidth();
                } else {
                    rtn = iData.imgs[0].getWidth();
                }
                break;
            case 1:
                rData = (RowData) img;
                rtn = rData.width;
                break;
            case 2:
                pack = (ImgDataPack) img;
                // four entries per part; width is at offset 2
                rtn = pack.partData[(parts_ << 2) + 2];
                break;
            case 3:
                rPack = (RowDataPack) img;
                // An empty row entry gives 0.
                rData = rPack.rowData_array_mid2[parts_];
                if (rData != null) {
                    rtn = rData.width;
                }
                break;
        }
        return rtn;
    }

    /**
     * Mirrors getWidth_Image for height, following the same rules for each kind.
     */
    public static int getHeight_Image(myImage img, int parts_) {
        int rtn;
        RowData rData;
        ImgData iData;
        ImgDataPack pack;
        RowDataPack rPack;

        rtn = 0;
        if (img == null) {
            return rtn;
        }
        switch (img.img_kind) {
            case 0:
                iData = (ImgData) img;
                if (parts_ >= 0 && parts_ < iData.imgs.length && iData.imgs[parts_] != null) {
                    rtn = iData.imgs[parts_].getHeight();
                } else {
                    rtn = iData.imgs[0].getHeight();
                }
                break;
            case 1:
                rData = (RowData) img;
                rtn = rData.height;
                break;
            case 2:
                pack = (ImgDataPack) img;
                // four entries per part; height is at offset 3
                rtn = pack.partData[(parts_ << 2) + 3];
                break;
            case 3:
                rPack = (RowDataPack) img;
                rData = rPack.rowData_array_mid2[parts_];
                if (rData != null) {
                    rtn = rData.height;
                }
                break;
        }
        return rtn;
    }

    /**
     * Part count for the packed kinds 2 and 3 only; single images give 0. Unlike the size getters,
     * there is no null check on img.
     */
    public static int getPartImgCount(myImage img) {
        int rtn;

        rtn = 0;
        switch (img.img_kind) {
            case 2:
                rtn = ((ImgDataPack) img).partCount;
                break;
            case 3:
                rtn = ((RowDataPack) img).arrayCount;
                break;
        }
        return rtn;
    }

    /**
     * Only the row-based kinds 1 and 3 carry a palette count; other kinds give 0.
     */
    public static int getPaletteCount(myImage img) {
        int rtn;

        rtn = 0;
        switch (img.img_kind) {
            case 1:
                rtn = ((RowData) img).palCount;
                break;
            case 3:
                rtn = ((RowDataPack) img).palCount;
                break;
        }
        return rtn;
    }

    /**
     * Returns the data_memid array of palette entry palIndex. It returns null when the kind has no
     * palettes, the table is absent, or palIndex is past the table's end.
     */
    public static int[] getPalette_cvt(myImage img, int palIndex) {
        int[] rtn;

        rtn = null;
        if (img.img_kind == 1) {
            if ((((RowData) img).palCvt_mid2) == null) {
                return rtn;
            }
            if (palIndex >= ((RowData) img).palCvt_mid2.length) {
                return rtn;
            }
            rtn = ((RowData) img).palCvt_mid2[palIndex].data_memid;
        } else if (img.img_kind == 3) {
            if ((((RowDataPack) img).palCvt_mid2) == null) {
                return rtn;
            }
            if (palIndex >= ((RowDataPack) img).palCvt_mid2.length) {
                return rtn;
            }
            rtn = ((RowDataPack) img).palCvt_mid2[palIndex].data_memid;
        }
        return rtn;
    }

    /**
     * For kind 3 the count comes from the first row only; a null first row gives 0.
     */
    public static int getAlphaChannelCount(myImage img) {
        int rtn;
        RowData rData;

        rtn = 0;
        switch (img.img_kind) {
            case 1:
                rtn = ((RowData) img).alphaCount;
                break;
            case 3:
                rData = ((RowDataPack) img).rowData_array_mid2[0];
                if (rData != null) {
                    rtn = rData.alphaCount;
                }
                break;
        }
        return rtn;
    }

    /**
     * Returns one alpha channel. An alphaCh of -1, or a rowIdx of -1 for kind 3, means none and
     * gives null. Kind 1 ignores rowIdx.
     */
    public static short[] getAlphaData(myImage img, int rowIdx, int alphaCh) {
        short[] rtn;
        RowData rData;

        rtn = null;
        if (img.img_kind == 1) {
            if ((((RowData) img).alphaCh_mid2) == null) {
                return rtn;
            }
            if (alphaCh == -1 || alphaCh >= ((RowData) img).alphaCh_mid2.length) {
                return rtn;
            }
            rtn = ((RowData) img).alphaCh_mid2[alphaCh];
        } else if (img.img_kind == 3) {
            if (rowIdx == -1 || rowIdx >= ((RowDataPack) img).rowData_array_mid2.length) {
                return rtn;
            }
            rData = ((RowDataPack) img).rowData_array_mid2[rowIdx];
            if (rData == null) {
                return rtn;
            }
            if (alphaCh == -1 || alphaCh >= rData.alphaCh_mid2.length) {
                return rtn;
            }
            rtn = rData.alphaCh_mid2[alphaCh];
        }
        return rtn;
    }
}
