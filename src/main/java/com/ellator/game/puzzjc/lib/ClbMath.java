/*
 * Provides fixed-point math with 16 fraction bits for the game's 2D and pseudo-3D drawing: sine,
 * cosine and tangent tables indexed by degree, square roots, 2D and 3D vector and 4x3/4x4 matrix
 * operations, projection helpers, quad layout and deformation, and simple collision and distance
 * tests. initialize() must run before anything reads Sin, Cos, Tan or defaultCoord, and Init3D()
 * must run before PROJECT_HORZ or PROJECT_VIRT. Most vector and matrix routines first write into
 * static scratch objects and copy the result out at the end, so an output argument may be the same
 * object as an input, but every caller shares these statics. The deformation path runs VertexFlip
 * to lay out a quad, then Deform_Apply to build outMatrix43 from a Deform_RSP, then
 * MultVector3_Matrix43 to move each corner.
 */
package com.ellator.game.puzzjc.lib;

import static com.ellator.game.puzzjc.cons.*;

/**
 * fixed number Arithmetic
 */
public class ClbMath
{
    /**
     * Number of fraction bits. FP_SCALE and both identity tables are computed from it once when
     * the class loads, so reassigning FP_SHIFT later would not change them, while the explicit
     * shifts below would use the new value.
     */
    static int FP_SHIFT = 16;
    /**
     * The value 1.0 in fixed point: 1 << 16 = 65536, so 0.5 is 32768 and -1.0 is -65536.
     */
    static int FP_SCALE = 1 << FP_SHIFT;

    /**
     * Lookup tables indexed by whole degrees 0 to 360 inclusive, holding values scaled by
     * FP_SCALE. Every entry is zero until InitSinCos runs. Most callers index the tables directly,
     * so an angle must already lie in 0..360.
     */
    public static int[] Sin = new int[361];
    public static int[] Cos = new int[361];
    public static int[] Tan = new int[361];

    public static PixelOp gPixelOp = new PixelOp();
    public static Deform_RSP gDeform_rsp = new Deform_RSP();
    /**
     * Init3D initialises gViewport and gCamera, and PROJECT_HORZ and PROJECT_VIRT read the view
     * factors of gViewport.
     */
    public static Camera gCamera = new Camera();
    public static Viewport gViewport = new Viewport();

    static stVector3 tempVector3 = new stVector3();
    /**
     * Scratch for Deform_Apply: tempMatrix43 holds each single deform step and outMatrix43 the
     * accumulated product. The VertexDeform_* methods then read outMatrix43, so another
     * Deform_Apply call in between would replace it.
     */
    static stMatrix43 tempMatrix43 = new stMatrix43();
    static stMatrix44 tempMatrix44 = new stMatrix44();
    static stMatrix43 outMatrix43 = new stMatrix43();

    /**
     * Result buffer for MultMatrix43_Matrix43. Writing here first lets pOut be the same object as
     * pIn1 or pIn2.
     */
    static stMatrix43 retMat43 = new stMatrix43();

    /**
     * Result buffer for the vector routines. Each routine fills all three components before
     * stVector3.copy, so the output may alias an input. Because one static object serves every
     * call, two threads running these routines at once would mix their results.
     */
    static stVector3 retVec3 = new stVector3();

    /**
     * Row-major, 4 rows by 3 columns, stored flat as mat[row*3+col]. Rows 0-2 are the 3x3 linear
     * part and row 3 is the translation, which is the layout every Matrix43 routine here assumes.
     */
    public static int[][] identity_matrix_43 = {
        {FP_SCALE, 0, 0},
        {0, FP_SCALE, 0},
        {0, 0, FP_SCALE},
        {0, 0, 0}
    };

    /**
     * Row-major 4x4 identity. MultVector3_Matrix44 takes the translation from row 3 (mat[12..14]).
     */
    public static int[][] identity_matrix_44 = {
        {FP_SCALE, 0, 0, 0},
        {0, FP_SCALE, 0, 0},
        {0, 0, FP_SCALE, 0},
        {0, 0, 0, FP_SCALE}
    };

    /**
     * Four template texture coordinates, filled by initialize() and copied by
     * set_DefaultCoordinate. The elements stay null until initialize() runs.
     */
    public static stCoordinate[] defaultCoord = new stCoordinate[4];

    public static int CAMERA_EYE_HEIGHT = 440;
    public static int FIELD_OF_VIEW = 60;

    public static void initialize()
    {
        // Fills the tables first; until then, every method here that reads Sin, Cos or Tan sees
        // zeros.
        InitSinCos();

        for(int i = 0; i < 4; i++)
        {
            defaultCoord[i] = new stCoordinate();
        }

        // Corner 0 gets v = FP_SCALE, corner 2 gets u = FP_SCALE and corner 3 gets both, while
        // corner 1 keeps its constructed values. This gives one u/v pair per quad corner.
        defaultCoord[0].v = FP_SCALE;
        defaultCoord[2].u = FP_SCALE;
        defaultCoord[3].u = defaultCoord[3].v = FP_SCALE;
    }

    public static void Init3D(int screen_width, int screen_height)
    {
        // The viewport is set up before the camera. PROJECT_HORZ and PROJECT_VIRT depend on
        // view_hdf and view_vdf of the viewport after this call.
        gViewport.init(screen_width, screen_height);

        gCamera.init();
    }

    public static int PROJECT_HORZ(int x, int z)
    {
        // Performs the perspective divide for a camera-space x: x times the horizontal view
        // factor, divided by depth z, then UNFIX to whole screen units. z must not be zero, and a
        // larger z pulls the point toward the centre.
        return UNFIX(FIXDIV(FIXMULT(x, gViewport.view_hdf), z));
    }

    public static int PROJECT_VIRT(int y, int z)
    {
        // Works like PROJECT_HORZ for y but divides by -z, so for the same positive z the sign of
        // the result is opposite to the horizontal case.
        return UNFIX(FIXDIV(FIXMULT(y, gViewport.view_vdf), -z));
    }

    /**
     * Copies only u and v for exactly four entries. pCoord needs at least four non-null elements,
     * and initialize() must have run, because defaultCoord holds nulls before that.
     */
    public static void set_DefaultCoordinate(stCoordinate[] pCoord)
    {
        for(int i = 0; i < 4; i++)
        {
            pCoord[i].u = defaultCoord[i].u;
            pCoord[i].v = defaultCoord[i].v;
        }
    }

    /** Root 구하기 */
    public static int Sqrt(int data)
    {
        // Plain integer Newton iteration, not fixed point. Each pass averages guess and data/guess
        // and stops when two guesses differ by less than 2. For data = 10000 the guesses run 500,
        // 260, 149, 108, 100, 100, and the method returns 100. For data = 0 the guesses halve down
        // to 1, the next value is 0, and the method returns 0.
        int guess = 500;
        int temp = 0;

        while(true)
        {
            temp = (data/guess+guess)/2;
            if (ABS(guess-temp) < 2)
            {
                break;
            }
            else
            {
                guess = temp;
            }
        }

        return temp;
    }

    /**
     * Computes one digit of a bit-by-bit square root. x and rem are one-element arrays so the
     * caller sees the updates. t is the trial bit 1<<30 moved right by shift. When x + t fits in
     * the remainder, it is subtracted and the bit is set in the halved root; otherwise the root is
     * only halved.
     */
    static void step(long[] x, long[] rem, int shift)
    {
        long t = (long)(1<<30)>>shift;

        if((x[0]+t) <= rem[0])
        {
            rem[0] -= (x[0]+t);
            x[0] = (x[0]>>1) | t;
        }
        else
        {
            x[0] >>= 1;
        }
    }

    /** Root 구하기 */
    public static long Sqrt_Fix(Long data)
    {
        // Fixed-point square root. The sixteen step calls take the integer square root of data,
        // and shifting left by FP_SHIFT/2 turns sqrt(v*FP_SCALE) = sqrt(v)*256 into
        // sqrt(v)*FP_SCALE. For example, data = 4.0 = 262144 gives integer root 512, and 512 << 8
        // = 131072 = 2.0. data is a boxed Long, so null throws on unboxing.
        long[] rem = new long[1];
        long[] x = new long[1];

        rem[0] = data;

        // The trial bit drops two places per call, from 1<<30 to 1<<0, taking one pair of input
        // bits at a time, so the input is handled as a value up to 2^32 - 1. A negative input
        // never passes the test and yields 0.
        step(x,rem,0);
        step(x,rem,2);
        step(x,rem,4);
        step(x,rem,6);
        step(x,rem,8);
        step(x,rem,10);
        step(x,rem,12);
        step(x,rem,14);
        step(x,rem,16);
        step(x,rem,18);
        step(x,rem,20);
        step(x,rem,22);
        step(x,rem,24);
        step(x,rem,26);
        step(x,rem,28);
        step(x,rem,30);

        // Rounds to nearest. After the last step rem = data - x*x, and rem > x means data lies
        // closer to (x+1)^2 than to x^2. For data = 8, the root 2 leaves rem 4, so the result
        // becomes 3.
        if(x[0] < rem[0])
        {
            x[0]++;
        }

        x[0] <<= (FP_SHIFT/2);

        return x[0];
    }

    /** sin 구하기 */
    public static int GetSin(int deg)
    {
        // Wraps with % 360, so 360 reads index 0 and 370 reads index 10. deg must not be negative,
        // because Java's % keeps the sign and a negative index throws.
        return Sin[deg%360];
    }

    /** cos 구하기 */
    public static int GetCos(int deg)
    {
        // Uses the same wrapping rule and non-negative requirement as GetSin.
        return Cos[deg%360];
    }

    /**
     * Builds the four corners of a width x height rectangle, scaled by zoom_rate_x/y percent and
     * offset by the anchor, then rotates them about the origin by angle degrees into
     * pVertex[0..3]. The corner order is 0 = (x0,y0), 1 = (x0,y1), 2 = (x1,y1), 3 = (x1,y0).
     * Returns false and leaves pVertex untouched when either zoom rate is zero.
     */
    public static boolean RotateVertexRect(stScreenVertex[] pVertex, int width, int height, int zoom_rate_x, int zoom_rate_y, int anchor_x, int anchor_y, int angle)
    {
        int a = 0;
        int cos_angle = 0;
        int sin_angle = 0;
        int zoom_width = 0;
        int zoom_height = 0;
        int org_x0 = 0;
        int org_y0 = 0;
        int org_x1 = 0;
        int org_y1 = 0;

        if(zoom_rate_x == 0 || zoom_rate_y == 0)
        {
            return false;
        }

        // Adding 3600 before % maps angles down to -3600 into 0..359; for example, -30 becomes
        // 3570 % 360 = 330.
        a = (angle+3600)%360;
        sin_angle = Sin[a];
        cos_angle = Cos[a];

        // Zoom rates are percentages: a width of 40 at 150 becomes 60, with integer division
        // truncating toward zero.
        zoom_width = ((width*zoom_rate_x)/100);
        zoom_height = ((height*zoom_rate_y)/100);
        // The anchored origin is read back from the shared wrapInt_x and wrapInt_y right after
        // this call, so nothing that touches them may run in between.
        Graph.MoveAnchor(0, 0, zoom_width, zoom_height, anchor_x, anchor_y);
        org_x0 = wrapInt_x;
        org_y0 = wrapInt_y;
        org_x1 = wrapInt_x+zoom_width;
        org_y1 = wrapInt_y+zoom_height;

        // Applies x' = x cos + y sin and y' = y cos - x sin in int with table values up to
        // FP_SCALE, so coordinates must stay well below 32768 in magnitude to avoid overflow
        // before UNFIX. At 90 degrees (Cos 0, Sin FP_SCALE), the corner (0,10) gives x' = UNFIX(10
        // * FP_SCALE) and y' = 0.
        pVertex[0].x = UNFIX((org_x0*cos_angle)+(org_y0*sin_angle));
        pVertex[0].y = UNFIX((org_y0*cos_angle)-(org_x0*sin_angle));

        pVertex[3].x = UNFIX((org_x1*cos_angle)+(org_y0*sin_angle));
        pVertex[3].y = UNFIX((org_y0*cos_angle)-(org_x1*sin_angle));

        pVertex[1].x = UNFIX((org_x0*cos_angle)+(org_y1*sin_angle));
        pVertex[1].y = UNFIX((org_y1*cos_angle)-(org_x0*sin_angle));

        pVertex[2].x = UNFIX((org_x1*cos_angle)+(org_y1*sin_angle));
        pVertex[2].y = UNFIX((org_y1*cos_angle)-(org_x1*sin_angle));


        return true;
    }

    /**
     * Scales the first width points by the zoom percentages, then rotates them in place about the
     * origin, using the same angle wrap and rotation formula as RotateVertexRect. width is a point
     * count. Returns false without touching pSrc if a zoom rate is zero.
     */
    public static boolean RotateVertex(stScreenVertex[] pSrc, int width, int zoom_rate_x, int zoom_rate_y, int angle)
    {
        int a = 0;
        int cos_angle = 0;
        int sin_angle = 0;
        int zoom_width = 0;
        int zoom_height = 0;

        if(zoom_rate_x == 0 || zoom_rate_y == 0)
        {
            return false;
        }

        a = (angle+3600)%360;
        sin_angle = Sin[a];
        cos_angle = Cos[a];

        for(int i = 0; i < width; i++)
        {
            // Scaling comes before rotation, so an uneven zoom stretches along the original axes,
            // not the rotated ones.
            zoom_width = ((pSrc[i].x*zoom_rate_x)/100);
            zoom_height = ((pSrc[i].y*zoom_rate_y)/100);

            pSrc[i].x = UNFIX((zoom_width*cos_angle)+(zoom_height*sin_angle));
            pSrc[i].y = UNFIX((zoom_height*cos_angle)-(zoom_width*sin_angle));
        }

        return true;
    }

    /**
     * Mirrors the first width points about the origin by negating coordinates. flip 1 negates x, 2
     * negates y and 6 negates both; any other value changes nothing.
     */
    public static void FlipVertex(stScreenVertex[] pVertex, int width, int flip)
    {
        if(flip == 1)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].x = -pVertex[i].x;
            }
        }
        else if(flip == 2)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].y = -pVertex[i].y;
            }
        }
        else if(flip == 6)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].x = -pVertex[i].x;
                pVertex[i].y = -pVertex[i].y;
            }
        }
    }

    /**
     * Uses the same flip codes as FlipVertex for stVector3 points; z is never changed.
     */
    public static void FlipVertex_vector3(stVector3[] pVertex, int width, int flip)
    {
        if(flip == 1)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].x = -pVertex[i].x;
            }
        }
        else if(flip == 2)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].y = -pVertex[i].y;
            }
        }
        else if(flip == 6)
        {
            for (int i = 0 ; i < width; i++)
            {
                pVertex[i].x = -pVertex[i].x;
                pVertex[i].y = -pVertex[i].y;
            }
        }
    }

    /** 2d 벡터의 크기 구하기 */
    public static int Magnitude_Vector2D(stVector2 v)
    {
        int mag = 0;

        // The fixed-point squared length passes through the shared wrapLong into Sqrt_Fix, which
        // returns the length in fixed point before the cast to int.
        wrapLong = FIXMULT(v.x, v.x)+FIXMULT(v.y, v.y);
        mag = (int)Sqrt_Fix(wrapLong);

        return mag;
    }

    /** 2d 벡터 정규화 시키기 빠른 버전 */
    public static void NormalVector2D_fast(stVector2 out, int x0, int y0, int x1, int y1)
    {
        // Stores the direction from (x0,y0) to (x1,y1) in out, then normalises it in place.
        out.x = x1 - x0;
        out.y = y1 - y0;

        NormalVector2D_fast(out);
    }

    /** 2d 벡터 정규화 시키기 빠른 버전 */
    public static void NormalVector2D_fast(stVector2 v)
    {
        int distance = 0;

        // Uses the Distance2D estimate instead of a square root, so the result is only close to
        // unit length. For (3.0, 4.0), the estimate is 5.125 rather than 5, which gives about
        // (0.585, 0.780) instead of (0.6, 0.8).
        distance = Distance2D(0, 0, v.x, v.y);

        // A zero vector is reset with stVector2.init instead of being divided by zero.
        if (distance == 0)
        {
            stVector2.init(v);
            return;
        }

        v.x = FIXDIV(v.x, distance);
        v.y = FIXDIV(v.y, distance);
    }

    /** 2d 벡터 정규화 시키기 */
    public static void NormalVector2D(stVector2 v)
    {
        int mag = 0;

        // The exact variant: it takes the same Sqrt_Fix length as Magnitude_Vector2D and applies
        // the same zero-length reset.
        wrapLong = FIXMULT(v.x, v.x)+FIXMULT(v.y, v.y);
        mag = (int)Sqrt_Fix(wrapLong);

        if (mag == 0)
        {
            stVector2.init(v);
            return;
        }

        v.x = FIXDIV(v.x, mag);
        v.y = FIXDIV(v.y, mag);
    }

    /** 2d 벡터로 각도 구하기 */
    public static int VectorToDegree(stVector2 v)
    {
        // Expects a vector of unit length, because its y component is used as the sine of the
        // angle. The result is in whole degrees 0..359, measured from +x: it reaches 90 toward -y,
        // 180 at -x and 270 toward +y.
        int cal_x = 0, cal_y = 0;
        int result = 0;

        cal_x = v.x;
        cal_y = v.y;

        // y = 0 skips the series: -x gives 180, while +x and the zero vector give 0.
        if(cal_y == 0)
        {
            if(cal_x < 0)
                return 180;
            else if(cal_x > 0)
                return 0;
            else
                return 0;
        }

        // asin(y) 급수 근사 (y + y^3/6 + 3y^5/40), 라디안 -> 도
        result = FIXMULT(FIXMULT(cal_y, cal_y), cal_y)/6 + cal_y
                + FIXMULT(FIXMULT(FIXMULT(FIXMULT(cal_y, cal_y), cal_y), cal_y), cal_y)*3/40;
        // 5729/100 = 57.29, roughly degrees per radian, and UNFIX then drops the fraction. For
        // (0.7071, -0.7071), the series gives about -0.779 radians, or about -44.6 degrees, before
        // UNFIX and ABS.
        result = UNFIX(result*5729/100);

        // Only the magnitude is kept here; the signs of x and y choose the quadrant below.
        result = ABS(result);

        // With r the magnitude: y<0 and x>=0 returns r; y<0 and x<0 returns 180-r; y>0 and x<=0
        // returns 180+r; y>0 and x>0 returns 360-r.
        if(cal_y < 0)
        {
            if (cal_x >= 0)
            {
                return result;
            }

            return  90-result+90;
        }
        else
        {
            if(cal_x <= 0)
            {
                return result + 180;
            }
        }

        return 360-result;
    }


    /** 벡터 덧셈 (in1 + in2 = out ) */
    public static void AddVector3(stVector3 out, stVector3 in1, stVector3 in2)
    {
        // Plain int addition. Fixed-point inputs need no rescaling because both operands share the
        // same scale.
        retVec3.x = in1.x+in2.x;
        retVec3.y = in1.y+in2.y;
        retVec3.z = in1.z+in2.z;
        stVector3.copy(out, retVec3);
    }

    /** 벡터 뺄셈 (in1 - in2 = out ) */
    public static void SubVector3(stVector3 out, stVector3 in1, stVector3 in2)
    {
        retVec3.x = in1.x-in2.x;
        retVec3.y = in1.y-in2.y;
        retVec3.z = in1.z-in2.z;
        stVector3.copy(out, retVec3);
    }

    /** 벡터 곱셈 (in1 x in2 = out ) */
    public static void MultVecVec3(stVector3 out, stVector3 in1, stVector3 in2)
    {
        // Each product is formed in long and shifted right by FP_SHIFT, so the intermediate value
        // cannot overflow int. For example, 2.0 * 3.0 = 131072 * 196608 = 3 * 2^33, which shifts
        // to 393216 = 6.0.
        retVec3.x = (int)(((long) in1.x*(long) in2.x) >> FP_SHIFT);
        retVec3.y = (int)(((long) in1.y*(long) in2.y) >> FP_SHIFT);
        retVec3.z = (int)(((long) in1.z*(long) in2.z) >> FP_SHIFT);
        stVector3.copy(out, retVec3);
    }

    /** 벡터 나눔 (in1 / in2 = out ) */
    public static void DivVecVec3(stVector3 out, stVector3 in1, stVector3 in2)
    {
        // Shifting in1 up before the long division keeps the quotient in fixed point: 6.0 / 2.0 =
        // (393216 << 16) / 131072 = 196608 = 3.0. A zero component in in2 throws
        // ArithmeticException.
        retVec3.x = (int)(((long) in1.x << FP_SHIFT)/(long) in2.x);
        retVec3.y = (int)(((long) in1.y << FP_SHIFT)/(long) in2.y);
        retVec3.z = (int)(((long) in1.z << FP_SHIFT)/(long) in2.z);
        stVector3.copy(out, retVec3);
    }

    /** 벡터 곱셈 (in1 x C = out ) */
    public static void MultVector3(stVector3 out, stVector3 in1, int C)
    {
        // C is a fixed-point factor, not a plain integer; C = FP_SCALE/2 halves each component.
        retVec3.x = (int)((((long) in1.x*(long) C)) >> FP_SHIFT);
        retVec3.y = (int)((((long) in1.y*(long) C)) >> FP_SHIFT);
        retVec3.z = (int)((((long) in1.z*(long) C)) >> FP_SHIFT);
        stVector3.copy(out, retVec3);
    }

    /** 벡터 나눔 (in1 / C = out ) */
    public static void DivVector3(stVector3 out, stVector3 in1, int C)
    {
        // C is fixed point too, so C = 2 * FP_SCALE halves each component. C = 0 throws
        // ArithmeticException.
        retVec3.x = (int)(((long) in1.x << FP_SHIFT) /((long) C));
        retVec3.y = (int)(((long) in1.y << FP_SHIFT) /((long) C));
        retVec3.z = (int)(((long) in1.z << FP_SHIFT) /((long) C));
        stVector3.copy(out, retVec3);
    }

    /** 벡터 내적 */
    public static int DotProduct3(stVector3 v1, stVector3 v2)
    {
        // The result stays in fixed point, and CheckPlaneEquation builds its plane test on it.
        return FIXMULT(v1.x, v2.x)+FIXMULT(v1.y, v2.y)+FIXMULT(v1.z, v2.z);
    }

    /** 벡터 외적 */
    public static void CrossProduct3(stVector3 out, stVector3 v1, stVector3 v2)
    {
        // Computes the component formula for v1 x v2 into retVec3, so out may alias v1 or v2.
        retVec3.x = FIXMULT(v1.y, v2.z)-FIXMULT(v1.z, v2.y);
        retVec3.y = FIXMULT(v1.z, v2.x)-FIXMULT(v1.x, v2.z);
        retVec3.z = FIXMULT(v1.x, v2.y)-FIXMULT(v1.y, v2.x);
        stVector3.copy(out, retVec3);
    }
    /** 3d 벡터의 크기 구하기 */
    public static int Magnitude_Vector3D(stVector3 v)
    {
        int mag = 0;

        // Squares are summed in long and shifted down by FP_SHIFT to give a fixed-point squared
        // length, which Sqrt_Fix turns back into a fixed-point length. For (3.0, 4.0, 0) the sum
        // is 25 * FP_SCALE = 1638400, the integer root is 1280, and 1280 << 8 = 327680 = 5.0.
        mag = (int)Sqrt_Fix(((long)v.x*(long)v.x+(long)v.y*(long)v.y+(long)v.z*(long)v.z) >> FP_SHIFT);

        return mag;
    }

    /** 3d 벡터 정규화 시키기 */
    public static void NormalVector3(stVector3 v)
    {
        long mag = 0;

        // 벡터의 길이
        mag = Sqrt_Fix(((long)v.x*(long)v.x+(long)v.y*(long)v.y+(long)v.z*(long)v.z) >> FP_SHIFT);

        // A zero length resets v with stVector3.init instead of dividing.
        if(mag == 0)
        {
            stVector3.init(v);
            return;
        }

        // mag is reused to hold 1/length, so one FIXDIV and three FIXMULTs replace three
        // divisions.
        mag = FIXDIV(FP_SCALE, (int)mag);
        v.x = FIXMULT(v.x, (int)mag);
        v.y = FIXMULT(v.y, (int)mag);
        v.z = FIXMULT(v.z, (int)mag);
    }

    /** 행렬의 원점에 x, y, z 벡터를 대입 할 떄 사용한다. */
    public static void Matrix43_SetTranslation(int[] mat, stVector3 v)
    {
        // mat[9..11] is row 3, the translation row that MultVector3_Matrix43 adds after the 3x3
        // product.
        mat[9] = v.x;
        mat[10] = v.y;
        mat[11] = v.z;
    }

    /** 행렬의 원점에 x, y, z 벡터를 대입 할 떄 사용한다. */
    public static void Matrix43_SetTranslation_3(int[] mat, int x, int y, int z)
    {
        mat[9] = x;
        mat[10] = y;
        mat[11] = z;
    }

    /** 행렬의 원점 x, y, z 벡터를 얻어 올 때 사용한다. */
    public static void Matrix43_GetTranslation(int[] mat, stVector3 v)
    {
        v.x = mat[9];
        v.y = mat[10];
        v.z = mat[11];
    }

    /**
     * Right, up and front are columns 0, 1 and 2 of the 3x3 part, so each reads every third entry
     * starting at that column. The Set versions below write the same slots.
     */
    public static void Matrix43_GetVecRight(int[] pMat, stVector3 pVec)
    {
        pVec.x = pMat[0];
        pVec.y = pMat[3];
        pVec.z = pMat[6];
    }

    public static void Matrix43_GetVecUp(int[] pMat, stVector3 pVec)
    {
        pVec.x = pMat[1];
        pVec.y = pMat[4];
        pVec.z = pMat[7];
    }

    public static void Matrix43_GetVecFront(int[] pMat, stVector3 pVec)
    {
        pVec.x = pMat[2];
        pVec.y = pMat[5];
        pVec.z = pMat[8];
    }

    public static void Matrix43_SetVecRight(int[] pMat, stVector3 pVec)
    {
        pMat[0] = pVec.x;
        pMat[3] = pVec.y;
        pMat[6] = pVec.z;
    }

    public static void Matrix43_SetVecUp(int[] pMat, stVector3 pVec)
    {
        pMat[1] = pVec.x;
        pMat[4] = pVec.y;
        pMat[7] = pVec.z;
    }

    public static void Matrix43_SetVecFront(int[] pMat, stVector3 pVec)
    {
        pMat[2] = pVec.x;
        pMat[5] = pVec.y;
        pMat[8] = pVec.z;
    }

    /**
     * Writes only the four entries of an x rotation (mat[4], mat[5], mat[7], mat[8]); the other
     * entries must already hold identity values, so callers start from IdentifyMatrix43. rax
     * indexes the tables directly and must be 0..360. For a row vector, this gives y' = y cos - z
     * sin and z' = y sin + z cos.
     */
    public static void Matrix43_MakeRotate_X(int[] pMat, int rax)
    {
        pMat[4] = Cos[rax];
        pMat[8] = Cos[rax];
        pMat[7] = -Sin[rax];
        pMat[5] = Sin[rax];
    }

    /**
     * Writes mat[0], mat[2], mat[6] and mat[8], which gives x' = x cos + z sin and z' = z cos - x
     * sin for a row vector and leaves y alone. ray must be 0..360.
     */
    public static void Matrix43_MakeRotate_Y(int[] pMat, int ray)
    {
        pMat[0] = Cos[ray];
        pMat[2] = -Sin[ray];
        pMat[6] = Sin[ray];
        pMat[8] = Cos[ray];
    }

    /**
     * Writes mat[0], mat[1], mat[3] and mat[4], which gives x' = x cos - y sin and y' = x sin + y
     * cos and leaves z alone. raz must be 0..360.
     */
    public static void Matrix43_MakeRotate_Z(int[] pMat, int raz)
    {
        pMat[0] = Cos[raz];
        pMat[4] = Cos[raz];
        pMat[1] = Sin[raz];
        pMat[3] = -Sin[raz];
    }

    /**
     * Each MakeTrans call overwrites the whole translation row and zeroes the other two axes, so
     * calling X and then Y keeps only the Y offset.
     */
    public static void Matrix43_MakeTrans_X(int[] pMat, int tx)
    {
        pMat[9] = tx;
        pMat[10] = 0;
        pMat[11] = 0;
    }

    public static void Matrix43_MakeTrans_Y(int[] pMat, int ty)
    {
        pMat[9] = 0;
        pMat[10] = ty;
        pMat[11] = 0;
    }

    public static void Matrix43_MakeTrans_Z(int[] pMat, int tz)
    {
        pMat[9] = 0;
        pMat[10] = 0;
        pMat[11] = tz;
    }

    public static void Matrix43_MakeShear_X(int[] pMat, int x)
    {
        // Puts Tan[x] into mat[3], so MultVector3_Matrix43 adds tan(x) * y to the x output; x must
        // be 0..360. Because Tan[45] is close to FP_SCALE, shear 45 shifts x by about one unit per
        // unit of y.
        pMat[3] = Tan[x];
    }

    public static void Matrix43_MakeShear_Y(int[] pMat, int y)
    {
        // Puts Tan[y] into mat[1], which adds tan(y) * x to the y output.
        pMat[1] = Tan[y];
    }

    public static void Matrix43_MakeScale_X(int[] pMat, int rate)
    {

        // rate is a percentage written to the diagonal entry mat[0], which scales x. Deform_Apply
        // skips this call at 100, the value that leaves x unchanged.
        pMat[0] = (FIX(rate)/100);
    }

    public static void Matrix43_MakeScale_Z(int[] pMat, int rate)
    {
        // Writes mat[4], the diagonal entry that scales the y component under
        // MultVector3_Matrix43.
        pMat[4] = (FIX(rate)/100);
    }

    public static void Matrix43_MakeScale_Y(int[] pMat, int rate)
    {
        // Writes mat[8], the diagonal entry that scales the z component. Deform_Apply uses it for
        // scale_y, which therefore acts on the z axis that VertexFlip fills.
        pMat[8] = (FIX(rate)/100);
    }

    /** 4x3 행렬을 단위행렬로 만들기 */
    public static void IdentifyMatrix43(stMatrix43 mtr)
    {
        // Copies identity_matrix_43 row by row into the flat array at index y*3+x.
        for(int y = 0; y < 4; y++)
        {
            for(int x = 0; x < 3; x++)
            {
                mtr.mat[y*3+x] = identity_matrix_43[y][x];
            }
        }
    }

    public static void MultVector3_Matrix43(stVector3 outvec, stVector3 in, int[] pMat)
    {
        // Multiplies a row vector by the matrix: the input is combined with each column of the 3x3
        // part and the translation row is added. pMat needs at least 12 entries, and outvec may be
        // the same object as in.
        retVec3.x = FIXMULT(pMat[0], in.x)+FIXMULT(pMat[3], in.y)+FIXMULT(pMat[6], in.z)+pMat[9];
        retVec3.y = FIXMULT(pMat[1], in.x)+FIXMULT(pMat[4], in.y)+FIXMULT(pMat[7], in.z)+pMat[10];
        retVec3.z = FIXMULT(pMat[2], in.x)+FIXMULT(pMat[5], in.y)+FIXMULT(pMat[8], in.z)+pMat[11];
        stVector3.copy(outvec, retVec3);
    }

    public static void MultMatrix43_Matrix43(stMatrix43 pOut, stMatrix43 pIn1, stMatrix43 pIn2)
    {
        // Computes pIn1 * pIn2 as affine 4x3 matrices with an implied last column (0,0,0,1). The
        // 3x3 parts multiply normally, and the translation row becomes the translation of pIn1
        // transformed by pIn2, plus the translation of pIn2. Applying the product to a vector
        // equals applying pIn1 first and then pIn2.
        retMat43.mat[0] = FIXMULT(pIn1.mat[0], pIn2.mat[0])+FIXMULT(pIn1.mat[1], pIn2.mat[3])+FIXMULT(pIn1.mat[2], pIn2.mat[6]);
        retMat43.mat[1] = FIXMULT(pIn1.mat[0], pIn2.mat[1])+FIXMULT(pIn1.mat[1], pIn2.mat[4])+FIXMULT(pIn1.mat[2], pIn2.mat[7]);
        retMat43.mat[2] = FIXMULT(pIn1.mat[0], pIn2.mat[2])+FIXMULT(pIn1.mat[1], pIn2.mat[5])+FIXMULT(pIn1.mat[2], pIn2.mat[8]);
        retMat43.mat[3] = FIXMULT(pIn1.mat[3], pIn2.mat[0])+FIXMULT(pIn1.mat[4], pIn2.mat[3])+FIXMULT(pIn1.mat[5], pIn2.mat[6]);
        retMat43.mat[4] = FIXMULT(pIn1.mat[3], pIn2.mat[1])+FIXMULT(pIn1.mat[4], pIn2.mat[4])+FIXMULT(pIn1.mat[5], pIn2.mat[7]);
        retMat43.mat[5] = FIXMULT(pIn1.mat[3], pIn2.mat[2])+FIXMULT(pIn1.mat[4], pIn2.mat[5])+FIXMULT(pIn1.mat[5], pIn2.mat[8]);
        retMat43.mat[6] = FIXMULT(pIn1.mat[6], pIn2.mat[0])+FIXMULT(pIn1.mat[7], pIn2.mat[3])+FIXMULT(pIn1.mat[8], pIn2.mat[6]);
        retMat43.mat[7] = FIXMULT(pIn1.mat[6], pIn2.mat[1])+FIXMULT(pIn1.mat[7], pIn2.mat[4])+FIXMULT(pIn1.mat[8], pIn2.mat[7]);
        retMat43.mat[8] = FIXMULT(pIn1.mat[6], pIn2.mat[2])+FIXMULT(pIn1.mat[7], pIn2.mat[5])+FIXMULT(pIn1.mat[8], pIn2.mat[8]);
        retMat43.mat[9] = FIXMULT(pIn1.mat[9], pIn2.mat[0])+FIXMULT(pIn1.mat[10], pIn2.mat[3])+FIXMULT(pIn1.mat[11], pIn2.mat[6])+pIn2.mat[9];
        retMat43.mat[10] = FIXMULT(pIn1.mat[9], pIn2.mat[1])+FIXMULT(pIn1.mat[10], pIn2.mat[4])+FIXMULT(pIn1.mat[11], pIn2.mat[7])+pIn2.mat[10];
        retMat43.mat[11] = FIXMULT(pIn1.mat[9], pIn2.mat[2])+FIXMULT(pIn1.mat[10], pIn2.mat[5])+FIXMULT(pIn1.mat[11], pIn2.mat[8])+pIn2.mat[11];
        stMatrix43.copy(pOut, retMat43);
    }

    /** 4x4 단위행렬로 만들기 */
    public static void IdentifyMatrix44(stMatrix44 mtr)
    {
        for(int y = 0; y < 4; y++)
        {
            for(int x = 0; x < 4; x++)
            {
                // Works like IdentifyMatrix43 with four columns, using the index y*4+x.
                mtr.mat[y*4+x] = identity_matrix_44[y][x];
            }
        }
    }

    public static void MultVector3_Matrix44(stVector3 pOut, stVector3 pIn, int[] pMat)
    {
        // Treats the point as (x, y, z, 1) against a row-major 4x4 and keeps only x, y and z. The
        // w output (column 3) is never computed, so no perspective divide happens here.
        retVec3.x = FIXMULT(pIn.x, pMat[0])+FIXMULT(pIn.y, pMat[4])+FIXMULT(pIn.z, pMat[8])+pMat[12];
        retVec3.y = FIXMULT(pIn.x, pMat[1])+FIXMULT(pIn.y, pMat[5])+FIXMULT(pIn.z, pMat[9])+pMat[13];
        retVec3.z = FIXMULT(pIn.x, pMat[2])+FIXMULT(pIn.y, pMat[6])+FIXMULT(pIn.z, pMat[10])+pMat[14];
        stVector3.copy(pOut, retVec3);
    }

    /** 4x4 행렬의 곱셈 */
    public static void MultMatrix44_Matrix44(stMatrix44 pOut, stMatrix44 pIn1, stMatrix44 pIn2)
    {
        // Computes the full row-major product pIn1 * pIn2 into tempMatrix44, so pOut may alias
        // either input.
        tempMatrix44.mat[0] = FIXMULT(pIn1.mat[0], pIn2.mat[0])+FIXMULT(pIn1.mat[1], pIn2.mat[4])+FIXMULT(pIn1.mat[2], pIn2.mat[8])+FIXMULT(pIn1.mat[3], pIn2.mat[12]);
        tempMatrix44.mat[1] = FIXMULT(pIn1.mat[0], pIn2.mat[1])+FIXMULT(pIn1.mat[1], pIn2.mat[5])+FIXMULT(pIn1.mat[2], pIn2.mat[9])+FIXMULT(pIn1.mat[3], pIn2.mat[13]);
        tempMatrix44.mat[2] = FIXMULT(pIn1.mat[0], pIn2.mat[2])+FIXMULT(pIn1.mat[1], pIn2.mat[6])+FIXMULT(pIn1.mat[2], pIn2.mat[10])+FIXMULT(pIn1.mat[3], pIn2.mat[14]);
        tempMatrix44.mat[3] = FIXMULT(pIn1.mat[0], pIn2.mat[3])+FIXMULT(pIn1.mat[1], pIn2.mat[7])+FIXMULT(pIn1.mat[2], pIn2.mat[11])+FIXMULT(pIn1.mat[3], pIn2.mat[15]);
        tempMatrix44.mat[4] = FIXMULT(pIn1.mat[4], pIn2.mat[0])+FIXMULT(pIn1.mat[5], pIn2.mat[4])+FIXMULT(pIn1.mat[6], pIn2.mat[8])+FIXMULT(pIn1.mat[7], pIn2.mat[12]);
        tempMatrix44.mat[5] = FIXMULT(pIn1.mat[4], pIn2.mat[1])+FIXMULT(pIn1.mat[5], pIn2.mat[5])+FIXMULT(pIn1.mat[6], pIn2.mat[9])+FIXMULT(pIn1.mat[7], pIn2.mat[13]);
        tempMatrix44.mat[6] = FIXMULT(pIn1.mat[4], pIn2.mat[2])+FIXMULT(pIn1.mat[5], pIn2.mat[6])+FIXMULT(pIn1.mat[6], pIn2.mat[10])+FIXMULT(pIn1.mat[7], pIn2.mat[14]);
        tempMatrix44.mat[7] = FIXMULT(pIn1.mat[4], pIn2.mat[3])+FIXMULT(pIn1.mat[5], pIn2.mat[7])+FIXMULT(pIn1.mat[6], pIn2.mat[11])+FIXMULT(pIn1.mat[7], pIn2.mat[15]);
        tempMatrix44.mat[8] = FIXMULT(pIn1.mat[8], pIn2.mat[0])+FIXMULT(pIn1.mat[9], pIn2.mat[4])+FIXMULT(pIn1.mat[10], pIn2.mat[8])+FIXMULT(pIn1.mat[11], pIn2.mat[12]);
        tempMatrix44.mat[9] = FIXMULT(pIn1.mat[8], pIn2.mat[1])+FIXMULT(pIn1.mat[9], pIn2.mat[5])+FIXMULT(pIn1.mat[10], pIn2.mat[9])+FIXMULT(pIn1.mat[11], pIn2.mat[13]);
        tempMatrix44.mat[10] = FIXMULT(pIn1.mat[8], pIn2.mat[2])+FIXMULT(pIn1.mat[9], pIn2.mat[6])+FIXMULT(pIn1.mat[10], pIn2.mat[10])+FIXMULT(pIn1.mat[11], pIn2.mat[14]);
        tempMatrix44.mat[11] = FIXMULT(pIn1.mat[8], pIn2.mat[3])+FIXMULT(pIn1.mat[9], pIn2.mat[7])+FIXMULT(pIn1.mat[10], pIn2.mat[11])+FIXMULT(pIn1.mat[11], pIn2.mat[15]);
        tempMatrix44.mat[12] = FIXMULT(pIn1.mat[12], pIn2.mat[0])+FIXMULT(pIn1.mat[13], pIn2.mat[4])+FIXMULT(pIn1.mat[14], pIn2.mat[8])+FIXMULT(pIn1.mat[15], pIn2.mat[12]);
        tempMatrix44.mat[13] = FIXMULT(pIn1.mat[12], pIn2.mat[1])+FIXMULT(pIn1.mat[13], pIn2.mat[5])+FIXMULT(pIn1.mat[14], pIn2.mat[9])+FIXMULT(pIn1.mat[15], pIn2.mat[13]);
        tempMatrix44.mat[14] = FIXMULT(pIn1.mat[12], pIn2.mat[2])+FIXMULT(pIn1.mat[13], pIn2.mat[6])+FIXMULT(pIn1.mat[14], pIn2.mat[10])+FIXMULT(pIn1.mat[15], pIn2.mat[14]);
        tempMatrix44.mat[15] = FIXMULT(pIn1.mat[12], pIn2.mat[3])+FIXMULT(pIn1.mat[13], pIn2.mat[7])+FIXMULT(pIn1.mat[14], pIn2.mat[11])+FIXMULT(pIn1.mat[15], pIn2.mat[15]);
        stMatrix44.copy(pOut, tempMatrix44);
    }

    /** 정점이 절두체 안에 들어오는지 판단하기 */
    public static boolean CheckPlaneEquation(stVector3 N, stVector3 C, int d)
    {
        // Returns true when C lies on the negative side of the plane N·p + d = 0. For example,
        // with N = (0, 0, 1.0) and d = 0, any C with z below zero returns true. N, C and d are all
        // fixed point.
        return (DotProduct3(N, C)+d) < 0;
    }

    public static void FrustumMatrix44(stMatrix44 mtr, int left, int right, int bottom, int top, int n, int f)
    {
        int width = right-left;
        int height = top-bottom;
        int depth = f-n;
        int[] mat = mtr.mat;

        stMatrix44.init(mtr);

        // Fills a perspective frustum laid out for row vectors. Row 2 (mat[8..11]) carries the
        // off-centre terms, and mat[11] = -FP_SCALE feeds -z into the w column. Only these seven
        // entries are written after stMatrix44.init. width, height and depth must be non-zero for
        // the FIXDIVs.
        mat[0] = FIXDIV(2*n, width);
        mat[5] = FIXDIV(2*n, height);
        mat[8] = FIXDIV(right+left, width);
        mat[9] = FIXDIV(top+bottom, height);
        mat[10] = -FIXDIV(f+n, depth);
        mat[11] = -FP_SCALE;
        mat[14] = -FIXDIV(2*FIXMULT(f, n), depth);
    }

    public static void PerspectiveMatrix44(stMatrix44 mtr, int fov, int aspect, int near, int far)
    {
        int[] mat = mtr.mat;
        // fov is taken in fixed-point degrees: it is halved, and UNFIX turns the result into a
        // whole-degree table index. f = Cos/Sin at that index is the cotangent of the half angle;
        // fov 60 in fixed point gives index 30 and f of about 1.73 from the interpolated tables.
        // The half angle must not land where Sin is 0.
        int half_fov = UNFIX(fov/2);
        int f = FIXDIV(Cos[half_fov] ,Sin[half_fov]);

        stMatrix44.init(mtr);

        mat[0] = FIXDIV(f, aspect);
        mat[5] = f;
        mat[10] = -FIXDIV(far + near, far - near);
        mat[11] = -FP_SCALE;
        mat[14] = -FIXDIV(2*FIXMULT(far, near), far - near);
    }

    /**
     * Lays out a width x height quad, scaled by the render_100rate percentages, in the x-z plane
     * of pVertex[0..3]; y is never written. The values are fixed point because width and height
     * pass through FIX.
     */
    public static void VertexFlip(stVector3[] pVertex, int width, int height, int render_100rate_x, int render_100rate_y, int anchor_x, int anchor_y, int flip)
    {
        int real_width = FIX(width)*render_100rate_x/100;
        int real_height = FIX(height)*render_100rate_y/100;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // An anchor of 1 centres the quad on the origin and 2 puts the origin at the right or
        // bottom edge. Any other value is an offset in pixels from the left or top edge, so 0 puts
        // the origin at the top-left, and literal offsets 1 and 2 cannot be expressed. For
        // example, width 100 at 100% with anchor_x 1 gives left = -FIX(50) and right = FIX(50).
        if(anchor_x == 1)
        {
            left = -(real_width>>1);
        }
        else if(anchor_x == 2)
        {
            left = -real_width;
        }
        else
        {
            left = -FIX(anchor_x);
        }

        if (anchor_y == 1)
        {
            top = -(real_height>>1);
        }
        else if(anchor_y == 2)
        {
            top = -real_height;
        }
        else
        {
            top = -FIX(anchor_y);
        }

        // top is the smaller z, so bottom = top + height is the larger.
        right = left+real_width;
        bottom = top+real_height;

        // Corner layouts by flip value. 0: v0 (left,bottom), v1 (left,top), v2 (right,top), v3
        // (right,bottom). 1: swaps left and right of case 0. 2: swaps top and bottom of case 0. 3:
        // v0 (right,top), v1 (left,top), v2 (left,bottom), v3 (right,bottom). 4: v0
        // (right,bottom), v1 (right,top), v2 (left,top), v3 (left,bottom). 5: v0 (left,bottom), v1
        // (right,bottom), v2 (right,top), v3 (left,top). Any other flip leaves pVertex unchanged.
        switch(flip)
        {
            case 0:
            {
                pVertex[0].x = pVertex[1].x = left;
                pVertex[0].z = pVertex[3].z = bottom;

                pVertex[3].x = pVertex[2].x = right;
                pVertex[2].z = pVertex[1].z = top;
            }
            break;

            case 1:
            {
                pVertex[3].x = pVertex[2].x = left;
                pVertex[0].z = pVertex[3].z = bottom;

                pVertex[0].x = pVertex[1].x = right;
                pVertex[2].z = pVertex[1].z = top;
            }
            break;

            case 2:
            {
                pVertex[0].x = pVertex[1].x = left;
                pVertex[3].z = pVertex[0].z = top;

                pVertex[3].x = pVertex[2].x = right;
                pVertex[1].z = pVertex[2].z = bottom;
            }
            break;

            case 3:
            {
                pVertex[0].x = right;
                pVertex[0].z = top;

                pVertex[1].x = left;
                pVertex[1].z = top;

                pVertex[2].x = left;
                pVertex[2].z = bottom;

                pVertex[3].x = right;
                pVertex[3].z = bottom;
            }
            break;

            case 4:
            {
                pVertex[0].x = right;
                pVertex[0].z = bottom;

                pVertex[1].x = right;
                pVertex[1].z = top;

                pVertex[2].x = left;
                pVertex[2].z = top;

                pVertex[3].x = left;
                pVertex[3].z = bottom;
            }
            break;

            case 5:
            {
                pVertex[0].x = left;
                pVertex[0].z = bottom;

                pVertex[1].x = right;
                pVertex[1].z = bottom;

                pVertex[2].x = right;
                pVertex[2].z = top;

                pVertex[3].x = left;
                pVertex[3].z = top;
            }
            break;
        }
    }

    /**
     * Builds outMatrix43 as the product of the non-default steps, in this order: scale X, scale Y,
     * shear X, shear Y, rotate, perspect_v, perspect_h. Each step is multiplied on the right, so a
     * vector goes through the steps in that same order. Steps at their default (scale 100, others
     * 0) are skipped. Angles index the tables directly, so they must be 0..360, and rsp.deform is
     * cleared on return.
     */
    public static void Deform_Apply(Deform_RSP rsp)
    {
        IdentifyMatrix43(outMatrix43);

        if(rsp.scale_x != 100)
        {
            // Each step first resets tempMatrix43 to identity, because the Make* helpers write
            // only their own entries.
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeScale_X(tempMatrix43.mat, rsp.scale_x);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.scale_y != 100)
        {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeScale_Y(tempMatrix43.mat, rsp.scale_y);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.shear_x != 0)
        {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeShear_X(tempMatrix43.mat, rsp.shear_x);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.shear_y != 0)
        {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeShear_Y(tempMatrix43.mat, rsp.shear_y);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.rotate != 0)
        {
            IdentifyMatrix43(tempMatrix43);
            // rotate uses MakeRotate_Y, which turns the quad within the x-z plane that VertexFlip
            // fills. perspect_v and perspect_h use the Z and X rotations, which tilt the quad out
            // of that plane and give it y components.
            Matrix43_MakeRotate_Y(tempMatrix43.mat, rsp.rotate);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.perspect_v != 0)
        {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeRotate_Z(tempMatrix43.mat, rsp.perspect_v);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        if(rsp.perspect_h != 0)
        {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeRotate_X(tempMatrix43.mat, rsp.perspect_h);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        // Clearing the flag makes the VertexDeform_* callers skip their work until deform is set
        // again.
        rsp.deform = 0;
    }

    /**
     * Transforms count vectors in place by the matrix built from pRsp, after forcing each z to 0,
     * so only x and y of the input matter. Does nothing while pRsp.deform is 0. Deform_Apply
     * clears that flag, so a second call with the same pRsp is a no-op.
     */
    public static void VertexDeform_Vector_Rspc(stVector3[] pVec, int count, Deform_RSP pRsp)
    {
        if(pRsp.deform == 0)
            return;

        Deform_Apply(pRsp);

        for (int i = 0; i < count; i++)
        {
            pVec[i].z = 0;
        }

        for (int i = 0; i < count; i++)
        {
            MultVector3_Matrix43(pVec[i], pVec[i], outMatrix43.mat);
        }
    }

    /**
     * Rebuilds the four corners of a width x height quad from scratch at 100% size, using the
     * anchor and flip in pRsp, then transforms them by the deform matrix. pVec must hold at least
     * four non-null vectors, and nothing happens while deform is 0.
     */
    public static void VertexDeform_Rspc(stVector3[] pVec, int width, int height, Deform_RSP pRsp)
    {
        if(pRsp.deform == 0)
            return;

        for (int i = 0; i < 4; i++)
        {
            // Each corner is reset with stVector3.init before VertexFlip. VertexFlip writes only x
            // and z, so y keeps the value from this reset.
            stVector3.init(pVec[i]);
        }

        VertexFlip(pVec, width, height, 100, 100, pRsp.anchor_x, pRsp.anchor_y, pRsp.flip);

        Deform_Apply(pRsp);

        for(int i = 0; i < 4; ++i)
        {
            MultVector3_Matrix43(pVec[i], pVec[i], outMatrix43.mat);
        }

        pRsp.deform = 0;
    }

    /**
     * Sets Cos and Sin anchor values at 0, 22, 45, 68 and each further step up to 360, fills every
     * gap with GenerateSinCos, then writes each Tan entry from literals. The anchors must be set
     * before interpolation, because each gap reads its two end entries.
     */
    static void InitSinCos()
    {
        /**  Cos  */
        Cos[0] = FP_SCALE;
        Cos[22] = (int)(FP_SCALE*0.92718385);
        Cos[45] = (int)(FP_SCALE*0.70710678);
        Cos[68] = (int)(FP_SCALE*0.37460659);
        Cos[90] = 0;
        Cos[112] = (int)(FP_SCALE*-0.37460659);
        Cos[135] = (int)(FP_SCALE*-0.70710678);
        Cos[158] = (int)(FP_SCALE*-0.92718385);
        Cos[180] = -FP_SCALE;
        Cos[202] = (int)(FP_SCALE*-0.92718385);
        Cos[225] = (int)(FP_SCALE*-0.70710678);
        Cos[248] = (int)(FP_SCALE*-0.37460659);
        Cos[270] = 0;
        Cos[292] = (int)(FP_SCALE*0.37460659);
        Cos[315] = (int)(FP_SCALE*0.70710678);
        Cos[338] = (int)(FP_SCALE*0.92718385);
        Cos[360] = FP_SCALE;

        /**  Sin  */
        Sin[0] = 0;
        Sin[22] =  (int)(FP_SCALE*0.37460659);
        Sin[45] =  (int)(FP_SCALE*0.70710678);
        Sin[68] =  (int)(FP_SCALE*0.92718385);
        Sin[90] =  FP_SCALE;
        Sin[112] =  (int)(FP_SCALE*0.92718385);
        Sin[135] =  (int)(FP_SCALE*0.70710678);
        Sin[158] =  (int)(FP_SCALE*0.37460659);
        Sin[180] =  0;
        Sin[202] =  (int)(FP_SCALE*-0.37460659);
        Sin[225] =  (int)(FP_SCALE*-0.70710678);
        Sin[248] =  (int)(FP_SCALE*-0.92718385);
        Sin[270] =  -FP_SCALE;
        Sin[292] =  (int)(FP_SCALE*-0.92718385);
        Sin[315] =  (int)(FP_SCALE*-0.70710678);
        Sin[338] =  (int)(FP_SCALE*-0.37460659);
        Sin[360] =  0;

        int start = 0;
        int end = 0;

        start = 0;
        end = 22;
        // Consecutive ranges share their end points, so each anchor ends one gap and starts the
        // next. Between anchors, the values follow straight lines rather than the curve.
        GenerateSinCos(start, end);

        start = 22;
        end = 45;
        GenerateSinCos(start, end);

        start = 45;
        end = 68;
        GenerateSinCos(start, end);

        start = 68;
        end = 90;
        GenerateSinCos(start, end);

        start = 90;
        end = 112;
        GenerateSinCos(start, end);

        start = 112;
        end = 135;
        GenerateSinCos(start, end);

        start = 135;
        end = 158;
        GenerateSinCos(start, end);

        start = 158;
        end = 180;
        GenerateSinCos(start, end);

        start = 180;
        end = 202;
        GenerateSinCos(start, end);

        start = 202;
        end = 225;
        GenerateSinCos(start, end);

        start = 225;
        end = 248;
        GenerateSinCos(start, end);

        start = 248;
        end = 270;
        GenerateSinCos(start, end);

        start = 270;
        end = 292;
        GenerateSinCos(start, end);

        start = 292;
        end = 315;
        GenerateSinCos(start, end);

        start = 315;
        end = 338;
        GenerateSinCos(start, end);

        start = 338;
        end = 360;
        GenerateSinCos(start, end);

        /**  Tan  */
        Tan[0] = (int)(FP_SCALE*0.005);
        // Tan repeats every 180 degrees, so degree d and d + 180 get the same value. Tan[0] holds
        // 0.005 * FP_SCALE and Tan[180] and Tan[360] hold its negative (set at the end). Tan[90]
        // and Tan[270] hold the finite value FP_SCALE * 90.
        Tan[1] = Tan[180 + 1] = (int)(FP_SCALE*0.01745506);
        Tan[2] = Tan[180 + 2] = (int)(FP_SCALE*0.03492076);
        Tan[3] = Tan[180 + 3] = (int)(FP_SCALE*0.05240777);
        Tan[4] = Tan[180 + 4] = (int)(FP_SCALE*0.06992681);
        Tan[5] = Tan[180 + 5] = (int)(FP_SCALE*0.08748866);
        Tan[6] = Tan[180 + 6] = (int)(FP_SCALE*0.10510423);
        Tan[7] = Tan[180 + 7] = (int)(FP_SCALE*0.12278456);
        Tan[8] = Tan[180 + 8] = (int)(FP_SCALE*0.14054083);
        Tan[9] = Tan[180 + 9] = (int)(FP_SCALE*0.15838444);
        Tan[10] = Tan[180 + 10] = (int)(FP_SCALE*0.17632698);
        Tan[11] = Tan[180 + 11] = (int)(FP_SCALE*0.1943803);
        Tan[12] = Tan[180 + 12] = (int)(FP_SCALE*0.21255656);
        Tan[13] = Tan[180 + 13] = (int)(FP_SCALE*0.23086819);
        Tan[14] = Tan[180 + 14] = (int)(FP_SCALE*0.249328);
        Tan[15] = Tan[180 + 15] = (int)(FP_SCALE*0.26794919);
        Tan[16] = Tan[180 + 16] = (int)(FP_SCALE*0.28674538);
        Tan[17] = Tan[180 + 17] = (int)(FP_SCALE*0.30573068);
        Tan[18] = Tan[180 + 18] = (int)(FP_SCALE*0.32491969);
        Tan[19] = Tan[180 + 19] = (int)(FP_SCALE*0.34432761);
        Tan[20] = Tan[180 + 20] = (int)(FP_SCALE*0.36397023);
        Tan[21] = Tan[180 + 21] = (int)(FP_SCALE*0.38386403);
        Tan[22] = Tan[180 + 22] = (int)(FP_SCALE*0.40402622);
        Tan[23] = Tan[180 + 23] = (int)(FP_SCALE*0.42447481);
        Tan[24] = Tan[180 + 24] = (int)(FP_SCALE*0.44522868);
        Tan[25] = Tan[180 + 25] = (int)(FP_SCALE*0.46630765);
        Tan[26] = Tan[180 + 26] = (int)(FP_SCALE*0.48773258);
        Tan[27] = Tan[180 + 27] = (int)(FP_SCALE*0.50952544);
        Tan[28] = Tan[180 + 28] = (int)(FP_SCALE*0.53170943);
        Tan[29] = Tan[180 + 29] = (int)(FP_SCALE*0.55430905);
        Tan[30] = Tan[180 + 30] = (int)(FP_SCALE*0.57735026);
        Tan[31] = Tan[180 + 31] = (int)(FP_SCALE*0.60086061);
        Tan[32] = Tan[180 + 32] = (int)(FP_SCALE*0.62486935);
        Tan[33] = Tan[180 + 33] = (int)(FP_SCALE*0.64940759);
        Tan[34] = Tan[180 + 34] = (int)(FP_SCALE*0.67450851);
        Tan[35] = Tan[180 + 35] = (int)(FP_SCALE*0.70020753);
        Tan[36] = Tan[180 + 36] = (int)(FP_SCALE*0.72654252);
        Tan[37] = Tan[180 + 37] = (int)(FP_SCALE*0.75355405);
        Tan[38] = Tan[180 + 38] = (int)(FP_SCALE*0.78128562);
        Tan[39] = Tan[180 + 39] = (int)(FP_SCALE*0.80978403);
        Tan[40] = Tan[180 + 40] = (int)(FP_SCALE*0.83909963);
        Tan[41] = Tan[180 + 41] = (int)(FP_SCALE*0.86928673);
        Tan[42] = Tan[180 + 42] = (int)(FP_SCALE*0.90040404);
        Tan[43] = Tan[180 + 43] = (int)(FP_SCALE*0.93251508);
        Tan[44] = Tan[180 + 44] = (int)(FP_SCALE*0.96568877);
        Tan[45] = Tan[180 + 45] = (int)(FP_SCALE*0.99999999);
        Tan[46] = Tan[180 + 46] = (int)(FP_SCALE*1.03553031);
        Tan[47] = Tan[180 + 47] = (int)(FP_SCALE*1.0723687);
        Tan[48] = Tan[180 + 48] = (int)(FP_SCALE*1.11061251);
        Tan[49] = Tan[180 + 49] = (int)(FP_SCALE*1.1503684);
        Tan[50] = Tan[180 + 50] = (int)(FP_SCALE*1.19175359);
        Tan[51] = Tan[180 + 51] = (int)(FP_SCALE*1.23489715);
        Tan[52] = Tan[180 + 52] = (int)(FP_SCALE*1.27994163);
        Tan[53] = Tan[180 + 53] = (int)(FP_SCALE*1.32704482);
        Tan[54] = Tan[180 + 54] = (int)(FP_SCALE*1.37638192);
        Tan[55] = Tan[180 + 55] = (int)(FP_SCALE*1.428148);
        Tan[56] = Tan[180 + 56] = (int)(FP_SCALE*1.48256096);
        Tan[57] = Tan[180 + 57] = (int)(FP_SCALE*1.53986496);
        Tan[58] = Tan[180 + 58] = (int)(FP_SCALE*1.60033452);
        Tan[59] = Tan[180 + 59] = (int)(FP_SCALE*1.66427948);
        Tan[60] = Tan[180 + 60] = (int)(FP_SCALE*1.7320508);
        Tan[61] = Tan[180 + 61] = (int)(FP_SCALE*1.80404775);
        Tan[62] = Tan[180 + 62] = (int)(FP_SCALE*1.88072646);
        Tan[63] = Tan[180 + 63] = (int)(FP_SCALE*1.9626105);
        Tan[64] = Tan[180 + 64] = (int)(FP_SCALE*2.05030384);
        Tan[65] = Tan[180 + 65] = (int)(FP_SCALE*2.14450692);
        Tan[66] = Tan[180 + 66] = (int)(FP_SCALE*2.24603677);
        Tan[67] = Tan[180 + 67] = (int)(FP_SCALE*2.35585236);
        Tan[68] = Tan[180 + 68] = (int)(FP_SCALE*2.47508685);
        Tan[69] = Tan[180 + 69] = (int)(FP_SCALE*2.60508906);
        Tan[70] = Tan[180 + 70] = (int)(FP_SCALE*2.74747741);
        Tan[71] = Tan[180 + 71] = (int)(FP_SCALE*2.90421087);
        Tan[72] = Tan[180 + 72] = (int)(FP_SCALE*3.07768353);
        Tan[73] = Tan[180 + 73] = (int)(FP_SCALE*3.27085261);
        Tan[74] = Tan[180 + 74] = (int)(FP_SCALE*3.48741444);
        Tan[75] = Tan[180 + 75] = (int)(FP_SCALE*3.7320508);
        Tan[76] = Tan[180 + 76] = (int)(FP_SCALE*4.01078093);
        Tan[77] = Tan[180 + 77] = (int)(FP_SCALE*4.33147587);
        Tan[78] = Tan[180 + 78] = (int)(FP_SCALE*4.7046301);
        Tan[79] = Tan[180 + 79] = (int)(FP_SCALE*5.14455401);
        Tan[80] = Tan[180 + 80] = (int)(FP_SCALE*5.67128181);
        Tan[81] = Tan[180 + 81] = (int)(FP_SCALE*6.31375151);
        Tan[82] = Tan[180 + 82] = (int)(FP_SCALE*7.11536972);
        Tan[83] = Tan[180 + 83] = (int)(FP_SCALE*8.14434642);
        Tan[84] = Tan[180 + 84] = (int)(FP_SCALE*9.51436445);
        Tan[85] = Tan[180 + 85] = (int)(FP_SCALE*11.43005229);
        Tan[86] = Tan[180 + 86] = (int)(FP_SCALE*14.30066624);
        Tan[87] = Tan[180 + 87] = (int)(FP_SCALE*19.08113667);
        Tan[88] = Tan[180 + 88] = (int)(FP_SCALE*28.63625324);
        Tan[89] = Tan[180 + 89] = (int)(FP_SCALE*57.28996148);
        Tan[90] = Tan[180 + 90] = FP_SCALE*90;
        // From 91 to 179, and therefore from 271 to 359, the entries are negative, which matches
        // the sign of tan in the second quadrant.
        Tan[91] = Tan[180 + 91] = -(int)(FP_SCALE*57.28996177);
        Tan[92] = Tan[180 + 92] = -(int)(FP_SCALE*28.63625332);
        Tan[93] = Tan[180 + 93] = -(int)(FP_SCALE*19.0811367);
        Tan[94] = Tan[180 + 94] = -(int)(FP_SCALE*14.30066626);
        Tan[95] = Tan[180 + 95] = -(int)(FP_SCALE*11.4300523);
        Tan[96] = Tan[180 + 96] = -(int)(FP_SCALE*9.51436445);
        Tan[97] = Tan[180 + 97] = -(int)(FP_SCALE*8.14434643);
        Tan[98] = Tan[180 + 98] = -(int)(FP_SCALE*7.11536972);
        Tan[99] = Tan[180 + 99] = -(int)(FP_SCALE*6.31375151);
        Tan[100] = Tan[180 + 100] = -(int)(FP_SCALE*5.67128182);
        Tan[101] = Tan[180 + 101] = -(int)(FP_SCALE*5.14455401);
        Tan[102] = Tan[180 + 102] = -(int)(FP_SCALE*4.70463011);
        Tan[103] = Tan[180 + 103] = -(int)(FP_SCALE*4.33147587);
        Tan[104] = Tan[180 + 104] = -(int)(FP_SCALE*4.01078093);
        Tan[105] = Tan[180 + 105] = -(int)(FP_SCALE*3.7320508);
        Tan[106] = Tan[180 + 106] = -(int)(FP_SCALE*3.48741444);
        Tan[107] = Tan[180 + 107] = -(int)(FP_SCALE*3.27085261);
        Tan[108] = Tan[180 + 108] = -(int)(FP_SCALE*3.07768353);
        Tan[109] = Tan[180 + 109] = -(int)(FP_SCALE*2.90421087);
        Tan[110] = Tan[180 + 110] = -(int)(FP_SCALE*2.74747741);
        Tan[111] = Tan[180 + 111] = -(int)(FP_SCALE*2.60508906);
        Tan[112] = Tan[180 + 112] = -(int)(FP_SCALE*2.47508685);
        Tan[113] = Tan[180 + 113] = -(int)(FP_SCALE*2.35585236);
        Tan[114] = Tan[180 + 114] = -(int)(FP_SCALE*2.24603677);
        Tan[115] = Tan[180 + 115] = -(int)(FP_SCALE*2.14450692);
        Tan[116] = Tan[180 + 116] = -(int)(FP_SCALE*2.05030384);
        Tan[117] = Tan[180 + 117] = -(int)(FP_SCALE*1.9626105);
        Tan[118] = Tan[180 + 118] = -(int)(FP_SCALE*1.88072646);
        Tan[119] = Tan[180 + 119] = -(int)(FP_SCALE*1.80404775);
        Tan[120] = Tan[180 + 120] = -(int)(FP_SCALE*1.7320508);
        Tan[121] = Tan[180 + 121] = -(int)(FP_SCALE*1.66427948);
        Tan[122] = Tan[180 + 122] = -(int)(FP_SCALE*1.60033452);
        Tan[123] = Tan[180 + 123] = -(int)(FP_SCALE*1.53986496);
        Tan[124] = Tan[180 + 124] = -(int)(FP_SCALE*1.48256096);
        Tan[125] = Tan[180 + 125] = -(int)(FP_SCALE*1.428148);
        Tan[126] = Tan[180 + 126] = -(int)(FP_SCALE*1.37638192);
        Tan[127] = Tan[180 + 127] = -(int)(FP_SCALE*1.32704482);
        Tan[128] = Tan[180 + 128] = -(int)(FP_SCALE*1.27994163);
        Tan[129] = Tan[180 + 129] = -(int)(FP_SCALE*1.23489715);
        Tan[130] = Tan[180 + 130] = -(int)(FP_SCALE*1.19175359);
        Tan[131] = Tan[180 + 131] = -(int)(FP_SCALE*1.1503684);
        Tan[132] = Tan[180 + 132] = -(int)(FP_SCALE*1.11061251);
        Tan[133] = Tan[180 + 133] = -(int)(FP_SCALE*1.07236871);
        Tan[134] = Tan[180 + 134] = -(int)(FP_SCALE*1.03553031);
        Tan[135] = Tan[180 + 135] = -(int)(FP_SCALE*1.0);
        Tan[136] = Tan[180 + 136] = -(int)(FP_SCALE*0.96568877);
        Tan[137] = Tan[180 + 137] = -(int)(FP_SCALE*0.93251508);
        Tan[138] = Tan[180 + 138] = -(int)(FP_SCALE*0.90040404);
        Tan[139] = Tan[180 + 139] = -(int)(FP_SCALE*0.86928673);
        Tan[140] = Tan[180 + 140] = -(int)(FP_SCALE*0.83909963);
        Tan[141] = Tan[180 + 141] = -(int)(FP_SCALE*0.80978403);
        Tan[142] = Tan[180 + 142] = -(int)(FP_SCALE*0.78128562);
        Tan[143] = Tan[180 + 143] = -(int)(FP_SCALE*0.75355405);
        Tan[144] = Tan[180 + 144] = -(int)(FP_SCALE*0.72654252);
        Tan[145] = Tan[180 + 145] = -(int)(FP_SCALE*0.70020753);
        Tan[146] = Tan[180 + 146] = -(int)(FP_SCALE*0.67450851);
        Tan[147] = Tan[180 + 147] = -(int)(FP_SCALE*0.64940759);
        Tan[148] = Tan[180 + 148] = -(int)(FP_SCALE*0.62486935);
        Tan[149] = Tan[180 + 149] = -(int)(FP_SCALE*0.60086061);
        Tan[150] = Tan[180 + 150] = -(int)(FP_SCALE*0.57735026);
        Tan[151] = Tan[180 + 151] = -(int)(FP_SCALE*0.55430905);
        Tan[152] = Tan[180 + 152] = -(int)(FP_SCALE*0.53170943);
        Tan[153] = Tan[180 + 153] = -(int)(FP_SCALE*0.50952544);
        Tan[154] = Tan[180 + 154] = -(int)(FP_SCALE*0.48773258);
        Tan[155] = Tan[180 + 155] = -(int)(FP_SCALE*0.46630765);
        Tan[156] = Tan[180 + 156] = -(int)(FP_SCALE*0.44522868);
        Tan[157] = Tan[180 + 157] = -(int)(FP_SCALE*0.42447481);
        Tan[158] = Tan[180 + 158] = -(int)(FP_SCALE*0.40402622);
        Tan[159] = Tan[180 + 159] = -(int)(FP_SCALE*0.38386403);
        Tan[160] = Tan[180 + 160] = -(int)(FP_SCALE*0.36397023);
        Tan[161] = Tan[180 + 161] = -(int)(FP_SCALE*0.34432761);
        Tan[162] = Tan[180 + 162] = -(int)(FP_SCALE*0.32491969);
        Tan[163] = Tan[180 + 163] = -(int)(FP_SCALE*0.30573068);
        Tan[164] = Tan[180 + 164] = -(int)(FP_SCALE*0.28674538);
        Tan[165] = Tan[180 + 165] = -(int)(FP_SCALE*0.26794919);
        Tan[166] = Tan[180 + 166] = -(int)(FP_SCALE*0.249328);
        Tan[167] = Tan[180 + 167] = -(int)(FP_SCALE*0.23086819);
        Tan[168] = Tan[180 + 168] = -(int)(FP_SCALE*0.21255656);
        Tan[169] = Tan[180 + 169] = -(int)(FP_SCALE*0.1943803);
        Tan[170] = Tan[180 + 170] = -(int)(FP_SCALE*0.17632698);
        Tan[171] = Tan[180 + 171] = -(int)(FP_SCALE*0.15838444);
        Tan[172] = Tan[180 + 172] = -(int)(FP_SCALE*0.14054083);
        Tan[173] = Tan[180 + 173] = -(int)(FP_SCALE*0.12278456);
        Tan[174] = Tan[180 + 174] = -(int)(FP_SCALE*0.10510423);
        Tan[175] = Tan[180 + 175] = -(int)(FP_SCALE*0.08748866);
        Tan[176] = Tan[180 + 176] = -(int)(FP_SCALE*0.06992681);
        Tan[177] = Tan[180 + 177] = -(int)(FP_SCALE*0.05240777);
        Tan[178] = Tan[180 + 178] = -(int)(FP_SCALE*0.03492076);
        Tan[179] = Tan[180 + 179] = -(int)(FP_SCALE*0.01745506);
        Tan[180] =Tan[180 + 180] = -(int)(FP_SCALE*0.005);
    }

    /** start ~ end 사이의 Sin, Cos 값을 선형 보간으로 채운다. */
    static void GenerateSinCos(int start, int end)
    {
        // Interpolates linearly between the two stored ends in int, truncating toward zero. For
        // 0..22, Cos[0] = 65536 and Cos[22] = 60763, so Cos[11] = (60763 - 65536) * 11 / 22 +
        // 65536 = 63150. The end entries themselves are not written.
        int term = end - start;
        int startPoint = Cos[start];
        int endPoint = Cos[end];

        int startPoint2 = Sin[start];
        int endPoint2 = Sin[end];

        for (int i = start + 1; i < end; i++)
        {
            Cos[i] = (endPoint - startPoint) * (i - start) / term + startPoint;
            Sin[i] = (endPoint2 - startPoint2) * (i - start) / term + startPoint2;
        }
    }

    /////////////////------------------------------------- Collision -------------------------------//////////////

    /** 사각형과 점과 충돌했는지 확인。*/
    public static boolean Collision_rect2point(int rect_x0, int rect_y0, int rect_x1, int rect_y1, int x, int y)
    {
        // Bounds are inclusive on all four sides, so a point on an edge or corner counts as a hit.
        // Expects rect_x0 <= rect_x1 and rect_y0 <= rect_y1; if either pair is reversed, no point
        // matches.
        if(x < rect_x0 || x > rect_x1 || // check our x bounds
                y < rect_y0 || y > rect_y1)  /* check our y bounds  */
            return false; // no collision

        return true;
    }

    /** 사각형 대 사각형 충돌 */
    public static boolean Collision_rect2rect(int x1, int y1, int x2, int y2,
                                              int u1, int v1, int U1, int V1)
    {
        // a :: x1,y1,x2,y2  (x1 < x2, y1 < y2)
        // b :: u1,v1,U1,V1  (u1 < U1, v1 < V1)
        return  U1 >= x1 && x2 >= u1 && V1 >= y1 && y2 >= v1;
    }

    /**
     * Approximates sqrt(dx^2 + dy^2) without a square root. With min the smaller of |dx| and |dy|,
     * it returns |dx| + |dy| - min/2 - min/4 + min/8, which is max + 3/8 of min before each shift
     * truncates. For (0,0) to (30,40): 70 - 15 - 7 + 3 = 51, against the true 50. Plain and
     * fixed-point coordinates work the same, because every term scales linearly.
     */
    public static int Distance2D(int x1, int y1, int x2, int y2)
    {
        int dx = x2-x1;
        int dy = y2-y1;
        if(dx < 0)dx *= -1;
        if(dy < 0)dy *= -1;

        int min = 0;

        if (dx < dy)
            min = dx;
        else
            min = dy;

        return dx + dy - (min >> 1) - (min >> 2) + (min >> 3);
    }
}
