/*
 * Builds the single static API descriptor named MireTra.API once, from a client key and a
 * converter.
 */
package miretra.binder;

import A5.r0_2;

import y3.v_2;

public abstract class MireTraApi {
    public static final v_2 API;

    static {
        Z3.a_2 clientKey = new Z3.a_2(18);
        r0_2 apiConverter = new r0_2(7);
        API = new v_2("MireTra.API", apiConverter, clientKey);
    }
}
