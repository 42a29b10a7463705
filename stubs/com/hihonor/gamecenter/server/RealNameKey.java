/*
 * Private half of the RSA key pair made for this project: the string resource public_keys
 * (src/main/res/values/strings.xml) is its public half. Only the server stand-in uses it, to read
 * the ID number that the SDK sends RSA-encrypted (RsaUtil) with the real-name form.
 * Base64 of the PKCS#8 encoding.
 */
package com.hihonor.gamecenter.server;

final class RealNameKey {
    static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDEEyoH6sSr3TAVOJ8rfhzBXrtMGyCUB89GCJTq"
            + "fZYUZ868C7LWxlUdESG6FfUR0auGnoRU2ahoEqzU8tsGAY3xdczHp9obezq7v9w+9PKlh9ChEt6rnugalRAyQ7jQ"
            + "vFg6d7jf0QTkdK9fTNIoIOVrMQhF99IJ5oBZSi4Csg3GifQAakM6pimSXDB+nU0iRnhTD6CZ6sCuZQ6d+CgIwCzv"
            + "A/jV/mvkbRAc+Ms1VnyqOGn26mrM9rw0RxyZONYdXn9l2ST4CG3FYyZKSRS993+ZoGQ1s40P15Cuu2V+8QOmaY4Z"
            + "dldO3NDfveDayxSIcFfE3D421ltSL/1cJxwbLkwVAgMBAAECggEAGowjC2IKBuBdJkJoVVHZ6tnnWhfs1/NxaPYN"
            + "05dKvrCKGS6BpFAY2Lqnv7OWtDbt672Cr/UDDDRFxP9XZaodjIJ6m32/1itfzxPcai8YELl20e2QIIR/azn2MMK3"
            + "6esrtvQxdScDwTrbPnf+7Ff9N/+HiJGpP+s+7YKnACPDdwycf68yhuOlVdUGqpsVi/hKl86/hPwBCUaZcKIPj+w1"
            + "8EZGnFtN+sDlALucKya869Joxv6nuxglQ8ZHAGgsMME9GaOjldUdPJNqw28M4lfptnozVdL4av4RXXGAAgQh5q9X"
            + "hRwCHGff2JhVcRyvohfkBt8eC+Sb/leih/fpZ5uw8QKBgQDtsrm/ZYM1br7dSEoqzkMFPOtdHipP650EScfXyE4Y"
            + "VQLmplDKXxpafKbugb9ECKXNc/WEFoOJcn349yXAGMaBikZNsx2RvcgaQaq5LXFOzLts5RN45WnKjza4er/4OGOX"
            + "sdzandUKX+dGhV1IlGrO+eGsZ0CnqBs+9CQefwnlswKBgQDTLAA7fgW2R41FER1kDsH7LlZeEnEjtl3yMYtIdmv8"
            + "xrxJAM7qKiZJaMFaVUMNeVEVkO/IitTlGAERSJ+XArTACN3kzkOXjC8C6V6H/hg2AF29WA9WqFZp+DLt7LjzusSo"
            + "iKgWs+WIPuZ4Nb9Tbo3DTIXfKKMNoZcpR6rIsVgzFwKBgQDtdl+alg8+kiSbbFyr5uONmA6KOFiM/xUd85dyOunJ"
            + "5SPAyOZtRhVN0Ln0DCrIDNuXJQFhtBw0c+zljAJqplWplDon5Yjk0HPXx0KHPJ612lJjt3Z8kLPfaLOCGR8vGyZj"
            + "pYy92m+6rZSfHxzSJXOO0pRhZ8VvuMF/Yueyj7eTgQKBgCvB1lp9hpl6wh8pqLlvBWsS8vqTP7Zyt4zUD1R4lW/P"
            + "jnxiGn4TNdPITSh2umo0VUTuv4ECo5LFIpN+RPN5sBKKw9ABnafteGBWEyyCzmmCMepmMOd4Ak/7CjKa9sgqT03M"
            + "42ew50MQJZmLKZYUNnPdi2/ub7sHXNdE7nKfrPMJAoGAFLnGC/Lkb6+YSCY1E+0wvVFKe5hi/+5pKDm/0YC/MEOL"
            + "FHwWu1qrVrZMcNy2Py54OwyObQbM3FO+CpjB3ytuMlh7z0xp0zltRrXhW8cbbeBNiG/pf/AbjT5/f9pEt+R1ucjh"
            + "tZ9m9/79lHckEev5HD6SUrI1CisbL97as05BaYY=";

    private RealNameKey() {
    }
}
