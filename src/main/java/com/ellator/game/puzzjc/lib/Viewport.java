/*
 * Holds a view's pixel size and the fixed-point distance factors derived from it. init sets both
 * fields of view to ClbMath.FIELD_OF_VIEW and computes the horizontal and vertical factors from
 * half that angle.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.cons;

public class Viewport {
    //viewport size.
    int width;
    int height;
    //Horizontal view's distance factor.
    public int view_hdf;
    public int view_hFov;
    //Virtical view's distance factor.
    public int view_vdf;
    public int view_vFov;
    public stMatrix44 frustumMatrix = new stMatrix44();

    public Viewport() {
    }

    public void init(int viewWidth, int viewHeight) {
        this.width = viewWidth;
        this.height = viewHeight;
        this.view_hFov = ClbMath.FIELD_OF_VIEW;
        this.view_vFov = ClbMath.FIELD_OF_VIEW;
        setfov_horz(ClbMath.FIELD_OF_VIEW, viewWidth);
        setfov_virt(ClbMath.FIELD_OF_VIEW, viewHeight);
    }

    public void setfov_horz(int fov, int viewWidth) {
        this.view_hdf = ComputeDistanceCamFactor(fov / 2, viewWidth);
    }

    public void setfov_virt(int fov, int viewHeight) {
        int df;

        df = ComputeDistanceCamFactor(fov / 2, viewHeight);
        // Reads this.width, so width must be set first, as init does. The factor is scaled by the
        // fixed-point width/height ratio; for example, 320 by 240 gives 4/3.
        this.view_vdf = cons.FIXMULT(cons.FIX(this.width) / viewHeight, df);
    }

    private int ComputeDistanceCamFactor(int fov, int length) {
        // Divides half the length, in fixed point, by the tangent table entry at index
        // fov*3.141592/10, truncated. Example: fov 30 reads Tan[9].
        return cons.FIXDIV(cons.FIX(length >> 1), ClbMath.Tan[(int) (((double) fov * 3.141592) / 10.0)]);
    }
}
