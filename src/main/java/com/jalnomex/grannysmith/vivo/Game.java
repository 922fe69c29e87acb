/*
 * Eagerly created singleton holding one int status code. Its constants are the codes other code
 * passes to setStatus, such as exchangeListen after a redemption.
 */
package com.jalnomex.grannysmith.vivo;

public class Game{

    private static Game game = new Game();

    public final int Coins500 = 500;
    public final int Coins2000 = 2000;
    public final int Coins8000 = 8000;
    public final int Coins50000 = 50000;
    public final int buyScruffy = 701;
    public final int buyStanley = 702;
    public final int buyOuie = 703;
    public final int freeScruffy = 901;
    public final int freeStanley = 902;
    public final int freeOuie = 903;
    public final int skip = 600;
    public final int unlockAll = 601;
    public final int doubleGet = 602;


    /**
     * Starts at 0, which matches none of the constants above.
     */
    private int gameStatus = 0;

    private Game() {
    }

    public static Game getInstance() {
        return game;
    }

    public void setStatus(int state) {
        gameStatus = state;
    }

    public int getStatus(){
        return gameStatus;
    }

}
