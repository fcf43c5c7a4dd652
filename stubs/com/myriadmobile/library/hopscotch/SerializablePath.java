/*
 * Stand-in for hopscotch's com.myriadmobile.library.hopscotch.SerializablePath (not served here).
 * Written from its callers (ui/otdetail/draw and ui/otdetail/signature): a record of the path calls
 * made on it, kept as a Parcelable and Serializable list, that rebuilds an android.graphics.Path.
 */
package com.myriadmobile.library.hopscotch;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Records each moveTo, lineTo, rLineTo, quadTo and transform call as an Op holding a type code and
 * its float arguments. makePath replays the Ops in order on a new Path, so computeBounds and a
 * copy restored from a Parcel or from Java serialization draw the same shape. reset drops every
 * recorded call.
 */
public class SerializablePath implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private static final int MOVE_TO = 0;
    private static final int LINE_TO = 1;
    private static final int R_LINE_TO = 2;
    private static final int QUAD_TO = 3;
    /** Arguments are the 9 values of the matrix. */
    private static final int TRANSFORM = 4;

    /** One recorded call: its kind and its arguments. */
    private static final class Op implements Serializable {
        private static final long serialVersionUID = 1L;
        final int type;
        final float[] args;

        Op(int type, float... args) {
            this.type = type;
            this.args = args;
        }
    }

    private final List<Op> ops = new ArrayList<>();

    public SerializablePath() {
    }

    public void moveTo(float x, float y) {
        ops.add(new Op(MOVE_TO, x, y));
    }

    public void lineTo(float x, float y) {
        ops.add(new Op(LINE_TO, x, y));
    }

    public void rLineTo(float dx, float dy) {
        ops.add(new Op(R_LINE_TO, dx, dy));
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        ops.add(new Op(QUAD_TO, x1, y1, x2, y2));
    }

    public void reset() {
        ops.clear();
    }

    /** Recorded like the other calls, so the move applies to the path rebuilt later. */
    public void transform(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        ops.add(new Op(TRANSFORM, values));
    }

    public void computeBounds(RectF bounds, boolean exact) {
        makePath().computeBounds(bounds, exact);
    }

    /** Replays the recorded calls on a new Path. */
    public Path makePath() {
        Path path = new Path();
        for (Op op : ops) {
            float[] a = op.args;
            switch (op.type) {
                case MOVE_TO:
                    path.moveTo(a[0], a[1]);
                    break;
                case LINE_TO:
                    path.lineTo(a[0], a[1]);
                    break;
                case R_LINE_TO:
                    path.rLineTo(a[0], a[1]);
                    break;
                case QUAD_TO:
                    path.quadTo(a[0], a[1], a[2], a[3]);
                    break;
                case TRANSFORM:
                    Matrix matrix = new Matrix();
                    matrix.setValues(a);
                    path.transform(matrix);
                    break;
            }
        }
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ops.size());
        for (Op op : ops) {
            dest.writeInt(op.type);
            dest.writeFloatArray(op.args);
        }
    }

    private SerializablePath(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int type = in.readInt();
            ops.add(new Op(type, in.createFloatArray()));
        }
    }

    public static final Creator<SerializablePath> CREATOR = new Creator<SerializablePath>() {
        @Override
        public SerializablePath createFromParcel(Parcel in) {
            return new SerializablePath(in);
        }

        @Override
        public SerializablePath[] newArray(int size) {
            return new SerializablePath[size];
        }
    };
}
