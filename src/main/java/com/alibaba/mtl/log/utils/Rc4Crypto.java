/*
 * Applies the RC4 stream cipher to a byte array with a string key: initState builds a permutation
 * of 0 to 255 from the key, then crypt generates the keystream and XORs it into the input. Because
 * XOR undoes itself, the same path serves encryption and decryption.
 */
package com.alibaba.mtl.log.utils;

/**
 * RC4 tools
 */
public class Rc4Crypto {


    /**
     * The input array is overwritten and returned; a null input or key, or a key that fails to
     * schedule, gives null.
     */
    public static byte []  decrypt(byte[] input,String secret){

        if(input == null || secret == null){
            return null;
        }

        TableState state = initState(secret);
        return state != null ? crypt(input,state) : null;
    }


    private static TableState initState(String key){
        if(key == null){
            return null;
        }

        TableState state = new TableState();
        for(int i = 0; i < 256; i++)
            state.table[i] = i;

        state.index = 0;
        state.count = 0;

        int keyN = 0;
        int listN = 0;

        try{
            for (int i = 0; i < 256; i++) {

                // Key characters are cycled through by keyN; an empty key makes charAt throw, and
                // the catch turns that into null.
                listN = (listN + (key.charAt(keyN)  + state.table[i])) % 256;

                int temp = state.table[i];
                state.table[i] = state.table[listN];
                state.table[listN] = temp;
                keyN++;
                keyN %= key.length();
            }

            return state;
        }catch (Exception e){
            return null;
        }


    }

    private static byte[] crypt(byte[] input,TableState state){

        if(input == null || state == null){
            return null;
        }

        int x = state.index;
        int y = state.count;
        for(int i = 0 ; i < input.length; i++){
            x ++;
            x %= 256;
            y = (y + state.table[x]) % 256;

            int t = state.table[x];
            state.table[x] = state.table[y];
            state.table[y] = t;

            t = (state.table[x] + state.table[y]) % 256;

            int k = state.table[t];
            byte tmp = input[i];
            tmp= (byte) (tmp ^ k);
            input[i] = tmp;
        }

        // Saving x and y lets a later crypt call with the same state continue the same keystream.
        state.index = x;
        state.count = y;
        return input;
    }

}
