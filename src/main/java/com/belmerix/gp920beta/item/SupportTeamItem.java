/*
 * Holds the three strings a support team row shows: a title, the latest comment, and a count of
 * new messages kept as text.
 */
package com.belmerix.gp920beta.item;

public class SupportTeamItem {
    private String team_title, latest_support_comments, new_msg_counts;

    /**
     * The third argument is stored in new_msg_counts; nothing checks that it holds a number.
     */
    public SupportTeamItem(String team_title, String latest_support_comments, String new_support_comments_counts) {
        this.team_title = team_title;
        this.latest_support_comments = latest_support_comments;
        this.new_msg_counts = new_support_comments_counts;
    }

    public String getTeam_title() {
        return team_title;
    }

    public void setTeam_title(String team_title) {
        this.team_title = team_title;
    }

    public String getLatest_support_comments() {
        return this.latest_support_comments;
    }

    public void setLatest_support_comments(String latest_support_comments) {
        this.latest_support_comments = latest_support_comments;
    }
    public String getNew_msg_counts() {
        return this.new_msg_counts;
    }

    public void setNew_msg_counts(String new_support_comments_counts) {
        this.new_msg_counts = new_support_comments_counts;
    }
}
