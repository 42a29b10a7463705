package com.hihonor.gamecenter.lcore.lib.utils;

import java.util.ArrayList;

public final class StringListTypeToken extends com.s49gmc.s49gmc.sgcgc2.s_c_620hnr<ArrayList<String>> {
    StringListTypeToken() {
        super();
    }
}
