// Stand-in for the missing ad library's config cipher. By project rule the encrypted config is not
// opened: decrypt decodes nothing and gives null.
package app.ads;

public class AesHexCipher {

    public static String decrypt(String hex) {
        return null;
    }
}
