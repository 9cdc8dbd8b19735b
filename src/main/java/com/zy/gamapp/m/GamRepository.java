package com.zy.gamapp.m;

/** The app's repository, handed to the room modules through AppApi.getRepository() (they hold it as it is). */
public final class GamRepository {

    private static final GamRepository INSTANCE = new GamRepository();

    private GamRepository() {
    }

    public static GamRepository getInstance() {
        return INSTANCE;
    }
}
