/*
 * Interface with no members, so implementing it adds no behavior.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface EmptyMarker {
}
