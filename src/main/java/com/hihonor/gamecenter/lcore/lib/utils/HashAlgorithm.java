package com.hihonor.gamecenter.lcore.lib.utils;

/**
 * Digest algorithms a downloaded file can be checked with, by their JCA names.
 */
public enum HashAlgorithm {
    SHA256("SHA-256");

    private final String algorithmName;

    HashAlgorithm(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }
}
