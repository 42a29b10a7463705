/*
 * Mutable pair of header and body byte arrays; setters store the given arrays by reference and
 * getters return them uncopied.
 */
package com.hihonor.gamecenter.lcore.lib.network.client;

public class PacketData {
    private byte[] header;
    private byte[] body;

    public byte[] getHeader() {
        return header;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
