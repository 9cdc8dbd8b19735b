package fl;

import java.util.Random;

/** Random nicknames for a new profile (at most 9 characters), by gender: 1 man, 2 woman, else either. */
public final class NickNameGenerator {

    private static final String[] ADJECTIVES = {"快乐的", "安静的", "温柔的", "勇敢的", "爱笑的", "认真的", "自在的", "可爱的"};
    private static final String[] MAN = {"少年", "大叔", "船长", "骑士", "阿哥", "旅人"};
    private static final String[] WOMAN = {"姑娘", "小鹿", "仙女", "公主", "阿妹", "猫咪"};
    private static final Random RANDOM = new Random();

    private NickNameGenerator() {
    }

    public static String randomNickName(int gender) {
        String[] nouns = gender == 1 ? MAN : gender == 2 ? WOMAN : (RANDOM.nextBoolean() ? MAN : WOMAN);
        return ADJECTIVES[RANDOM.nextInt(ADJECTIVES.length)] + nouns[RANDOM.nextInt(nouns.length)];
    }
}
