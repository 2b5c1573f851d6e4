package cn.zenbedex.android.device2;

/**
 * 混淆字符串表及其解码方法。
 */

public class StringTable {
    /**
     * 解码后的字符串表。
     */
    public static final String[] STRINGS=new String[]{
            decode("3e697a4f536c6a604d47717071",99),
            decode("3e12013736070100010b1b17072b3d",24),
            decode("3e66755c41636f301b5f7c6b6373",108),
            decode("3e6e7d5c4d7f73666a4041",100),
            decode("3e13003328171b17393d1914332a091e1606",25),
            decode("3e70635548764c4465697a7f50496a7d7565",122),
            decode("3e14072c3d07150e0b0f3e3a0c0d0c101d262c0a",30),
            decode("3e0013382913011a1f1b263d17151117191f3e2d0e0a",10),
            decode("3e56456e7f45574c494d706b414347414f49",92),
            decode("3e7360564b75534e646662646a6c4d5e7d79",121),
            decode("3e6477425e61676d574b6f73",110),
            decode("3e3122091822302b2e2a0c1e3a26",59),
            decode("3e3d2e0819363f1f1c333d2a22393e",55),
            decode("3e7b684352757776737464627e705d5f70795c5e7170",113),
            decode("3e5d4e6a725f7079565f7a785756",87),
            decode("3e7c6f4e5f6d6174784842776c7d686d694d4d697f64787f",118)
    };

    /**
     * 将十六进制串还原为字节，再以链式异或解码为 UTF-8 字符串。
     *
     * @param base 十六进制编码的密文。
     * @param aid  参与异或的密钥。
     * @return 解码后的字符串，出错时返回空串。
     */
    public static String decode(String base, int aid){
        String g;
        try{
            // Two hex characters form one byte; an odd trailing character is ignored.
            int len = base.length()/2 ;
            char[] chars = base.toCharArray();
            byte[] decoder =  new byte[len];

            for(int idx = 0; idx < len; idx++){
                int pos = idx * 2;
                // Only lowercase hex is recognised; other characters give indexOf -1 and a wrong
                // byte.
                decoder[idx] = (byte)(("0123456789abcdef".indexOf(chars[pos])<<4) | "0123456789abcdef".indexOf(chars[pos+1]));
            }

            // 异或密钥
            byte xor = (byte) (aid^8);
            byte tmp;
            // The first byte uses the fixed 89 instead of the key derived from aid.
            decoder[0]=(byte) ((int) Integer.valueOf(0)^decoder[0]^89);

            tmp= decoder[0];

            // 第一位作为temp，组合第二位，如此组合下一位。
            for( int idx = 1; idx < len; idx++){
                // tmp holds the previous decoded byte, so each byte depends on all before it; e.g.
                // aid 12 gives key 4.
                decoder[idx]=(byte) ((int)Integer.valueOf(tmp) ^ decoder[idx] ^ xor);
                tmp= decoder[idx];
            }
            g=new String(decoder, "UTF-8");
            return g;
        }catch(Exception e){
            // Any exception here ends in an empty string rather than propagating.
            e.printStackTrace();
            return "";
        }
    }

}
