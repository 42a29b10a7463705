/*
 * Stand-in for the account sign-in SDK's failure listener of a task (outside code that can't be
 * had); see s_c_67hnr.
 */
package com.hihonor.cloudservice.sgc2;

public interface s_c_gcgchn {
    void onFailure(Exception e);
}
