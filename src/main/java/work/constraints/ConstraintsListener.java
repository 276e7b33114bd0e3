/*
 * Callback interface that receives a constraints tracker together with a constraint state of type
 * c_2.
 */
package work.constraints;

import y3.o_2;

public interface ConstraintsListener {
    void onConstraintsChanged(o_2 constraintsTracker, c_2 constraint);
}
