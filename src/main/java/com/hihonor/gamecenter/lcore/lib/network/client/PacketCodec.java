/*
 * Converts raw body bytes to and from a header/body PacketData.
 */
package com.hihonor.gamecenter.lcore.lib.network.client;

/**
 * 数据包的编解码器
 *
 */

public interface PacketCodec {

    PacketData decode(byte[] bodyBuffer);

    byte[] encode(PacketData requestPacket);

    void reset();

}
