/*
 * Holds string constants stored as hex text, each decoded once by decode when the class is
 * initialized, while KEY_26 to KEY_31 are plain null. Each constant pairs its hex text with its
 * own integer key, and decode reverses a chained XOR over the bytes. Because decode returns an
 * empty string on any exception, bad input gives an empty constant rather than failing class
 * initialization.
 */
package cn.zenbedex.android.app.config;

// 业务：字符串常量，以编码形式保存，类加载时解码
public class StringKeys {
    public static final String KEY_01 = decode("3061383e6b607c", 73);
    public static final String KEY_02 = decode("304e1710515b525544071a531740", 102);
    public static final String KEY_03 = decode("2c5c4044430955400d57524b555f5453400f1a5b414943515b00004b51", 120);
    public static final String KEY_04 = decode("270907465b10121a011f051f0304454915180b00020717025f5f15", 61);
    public static final String KEY_05 = decode("2c495551561c40551c430b0f4e545c56444e15155e440e1b5a5f43485358023932420a57485c5a505c1e114c4954", 109);
    public static final String KEY_06 = decode("316b78217f", 82);
    public static final String KEY_07 = decode("2c4b5753541e42571a40455c425d431e0d4c565e54464c17175c46", 111);
    public static final String KEY_08 = decode("2c372b2f28623e2b663c39203e272d7671302a22283a306b6b203a", 19);
    public static final String KEY_09 = decode("2c485450571d41541943465f4144595e5b1b0e4f555d57454f14145f45", 108);
    public static final String KEY_10 = decode("301d0f1b", 53);
    public static final String KEY_11 = decode("2c627e7a7d376b7e37687a6f68792424657f777d6f653e3e756f253071746863787329121969217c6377717b77353a67627f", 70);
    public static final String KEY_12 = decode("25595c404b505b", 110);
    public static final String KEY_13 = decode("2c54484c4b015d48015e4c595e4f12125349414b595308084359", 112);
    public static final String KEY_14 = decode("2c081410175d01145d024a4e0f151d17050f54541f05", 44);
    public static final String KEY_15 = decode("2c44585c5b114d581e555a4e06024359515b494318185349", 96);
    public static final String KEY_16 = decode("6b0140455952494218232858104d5246404a46040b56534e", 119);
    public static final String KEY_17 = decode("2c011d191e54081d471b080b4347061c141e0c065d5d160c", 37);
    public static final String KEY_18 = decode("6a753f6631", 23);
    public static final String KEY_19 = decode("2515043a2b080c", 60);
    public static final String KEY_20 = decode("70676262666665", 69);
    public static final String KEY_21 = decode("1012191e0e0206000e0e0f", 58);
    public static final String KEY_22 = decode("2c74686c6b217d68217c7b6f7e36327369616b797328286379", 80);
    public static final String KEY_23 = decode("2c1e0206014b17025e1603145c5819030b01131942420913", 58);
    public static final String KEY_24 = decode("30247d6d2939", 12);
    public static final String KEY_25 = decode("2c302c282f65392c613b3e27397b76372d252f3d376c6c273d", 20);
    /**
     * These six are null, so fields that copy them, such as those in Config2, also start as null.
     */
    public static final String KEY_26 = null;
    public static final String KEY_27 = null;
    public static final String KEY_28 = null;
    public static final String KEY_29 = null;
    public static final String KEY_30 = null;
    public static final String KEY_31 = null;

    // 业务：十六进制串解码，每个字节与前一字节及密钥异或还原，失败时返回空串
    public static String decode(String str, int k){
        try{
            // Two hex characters make one byte, so an odd trailing character is ignored and an
            // empty input gives zero bytes.
            int byteLen = str.length() / 2;
            char[] chars1 = str.toCharArray();

            byte[] result = new byte[byteLen];
            for(int i=0; i<byteLen; i++){
                // For example "4a" gives 4<<4 | 10 = 74. Uppercase or non-hex characters make
                // indexOf return -1, which sets the high bits and yields a wrong byte instead of
                // throwing.
                result[i] = (byte)(("0123456789abcdef".indexOf(chars1[i*2])<<4)|
                        ("0123456789abcdef".indexOf(chars1[i*2+1])));
            }
            // The key is combined with 0x38 and cut to one byte, so only the low eight bits of k
            // matter; k = 0x38 gives a byte key of 0.
            byte bK = (byte)(k^0x38);
            // With zero bytes this index throws, and the catch turns that into an empty string.
            result[0]^= 0x44;
            byte preByte = result[0];
            for(int i=1; i < byteLen; i++){
                // Each later byte is XORed with the already decoded previous byte and the key, so
                // the bytes must be processed left to right.
                result[i] ^= preByte^bK;
                preByte = result[i];
            }
            return  new String(result, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only after an exception, whose stack trace has already been printed.
        return "";
    }
}
