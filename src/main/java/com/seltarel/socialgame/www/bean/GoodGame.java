/*
 * Extends GameInfo with five more String fields. An instance carries the four GameListBean fields,
 * the two GameInfo fields and these, and hasService still works from the inherited has_service. It
 * is Serializable through GameListBean.
 */
package com.seltarel.socialgame.www.bean;

public class GoodGame extends GameInfo {
    /**
     * This is a separate field from the inherited id, so setting one does not change the other.
     */
    private String game_id;
    private String game_player;
    private String game_service_id;
    private String game_service_name;
    private String game_ladder;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_player() {
        return game_player;
    }

    public void setGame_player(String game_player) {
        this.game_player = game_player;
    }

    public String getGame_service_id() {
        return game_service_id;
    }

    public void setGame_service_id(String game_service_id) {
        this.game_service_id = game_service_id;
    }

    public String getGame_service_name() {
        return game_service_name;
    }

    public void setGame_service_name(String game_service_name) {
        this.game_service_name = game_service_name;
    }

    public String getGame_ladder() {
        return game_ladder;
    }

    public void setGame_ladder(String game_ladder) {
        this.game_ladder = game_ladder;
    }
}
