/*
 * Holds one reaction: its type, a duration, the chosen style and an optional target style. The
 * getTime, getColor and getStrikeColor accessors return the same fields as getDuration, getChoice
 * and getTarget.
 */
package app.workout.engine;

import avatar.AvatarStrokeStyle;

public class Reaction {
   public enum ReactionType {
      HIT,
      TIMEOUT,
      MISS,
      STRIKE
   }

   AvatarStrokeStyle choice;
   AvatarStrokeStyle target;
   ReactionType type;
   long duration;

   public Reaction( ReactionType type, long duration, AvatarStrokeStyle choice ) {
      // Passes a null target, so getTarget and getStrikeColor return null for reactions built this
      // way.
      this( type, duration, choice, null );
   }

   public Reaction( ReactionType type, long duration, AvatarStrokeStyle choice, AvatarStrokeStyle target ) {
      this.type = type;
      this.duration = duration;
      this.choice = choice;
      this.target = target;
   }

   public AvatarStrokeStyle getChoice() {
      return choice;
   }

   public AvatarStrokeStyle getTarget() {
      return target;
   }

   public long getDuration() {
      return duration;
   }

   public ReactionType getType() {
      return type;
   }

   public long getTime() {
      return duration;
   }

   public AvatarStrokeStyle getColor() {
      return choice;
   }

   public AvatarStrokeStyle getStrikeColor() {
      return target;
   }
}
