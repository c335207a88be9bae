package app.workout.engine;

import app.timing.DelayedResultDispatcher;
import app.timing.RandomUtil;
import logging.Log2;
import avatar.AvatarStrokeStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import timers.Stopwatch;
import pod.bluetooth.Pod;

/**
 * Per-player stats for a round: counters, an event log and two stopwatches. Stat changes end in
 * notifyListener; plain setters do not notify.
 */
public final class Player {
   public interface Listener {
      void onChange();
   }

   public final Stopwatch stopwatch;
   public final Stopwatch pauseWatch;
   public final boolean enabled;
   public final ArrayList hitTimes;
   public final ArrayList events;
   public final ArrayList pauseTimes;
   public final HashMap choiceCounts;
   public final HashMap extras = new HashMap();
   public List choices;

   public String name;
   public String label;
   public String detail;
   public Pod context;
   public Listener listener;

   public List records;
   public final ArrayList extraRecords;
   public DelayedResultDispatcher helper;

   public int hitCount;
   public int completionCount;
   public int pauseCount;
   public int attemptCount;
   public int missCount;
   public int strikeCount;
   public int retryCount;
   public int skipCount;
   public long lastHitTime;
   public long totalHitTime;
   public long totalPauseTime;
   public AvatarStrokeStyle choice;
   public AvatarStrokeStyle defaultChoice;
   /** colour of the home base pod, for home base activities */
   public AvatarStrokeStyle homeBaseColor;
   public String pid;
   public String uid;
   /** position of the player in its station */
   public int index;
   /** step of the sequence this player is on, counted within a pass */
   public int stepIndex;
   /** passes over the whole sequence played */
   public int repetition;
   /** whether the last pass ended the activity */
   public boolean completed;
   /** level reached, for levels activities */
   public int level;

   public Player( String name, List choices ) {
      this(name, choices, true);
   }

   /**
    * @param name    of the player
    * @param choices possible player choices
    * @param enabled whether or not the player is enabled
    */
   public Player( String name, List choices, boolean enabled ) {
      this.name = name;
      this.enabled = enabled;
      // Starts at 1 here and again in reset(), so the first attempt counts as begun.
      attemptCount = 1;
      stopwatch = new Stopwatch( name );
      pauseWatch = new Stopwatch( name );
      hitTimes = new ArrayList();
      events = new ArrayList();
      pauseTimes = new ArrayList();
      extraRecords = new ArrayList();
      choiceCounts = new HashMap();
      // A null list becomes empty so the size and contains calls below work.
      if (choices == null) {
         this.choices = new ArrayList();
      }
      else {
         this.choices = choices;
      }

      // A lone RANDOM on an enabled player expands to the full catalog. Arrays.asList is
      // fixed-size, and choiceCounts stays empty until countChoice adds keys.
      if (enabled && this.choices.size() == 1 && this.choices.get( 0 ) == AvatarStrokeStyle.RANDOM) {
         this.choices = Arrays.asList( AvatarStrokeStyle.CATALOG.all() );
      }
      else if (this.choices.contains( AvatarStrokeStyle.RANDOM )) {
         for (AvatarStrokeStyle next : AvatarStrokeStyle.CATALOG.all()) {
            choiceCounts.put( next, 0 );
         }
      }
      else {

         // Only the listed choices are seeded.
         for (Object choice : this.choices) {
            choiceCounts.put( choice, 0 );
         }
      }
   }

   public int getStrikeCount() {
      return strikeCount;
   }

   public DelayedResultDispatcher getHelper() {
      // Created on first request and reused afterwards.
      if (helper == null) {
         helper = new DelayedResultDispatcher( this );
      }
      return helper;
   }

   public int getMissCount() {
      return missCount;
   }

   public String getDetail() {
      return detail;
   }

   /**
    * Convenience method to add a hit for the current choice.
    *
    * @param actualHitTime time elapsed since the beginning of this round.
    */
   public void hit( int actualHitTime ) {
      recordHit( actualHitTime, choice );
   }

   /**
    * Adds a hit and gives a number of milliseconds elapsed
    * since the beginning of this round.
    *
    * @param actualHitTime time elapsed since the beginning of this round.
    */
   public void recordHit( int actualHitTime, AvatarStrokeStyle choice ) {
      // Hits only count while the stopwatch runs. Otherwise they are only logged and the listener
      // is not notified.
      if (stopwatch.isRunning()) {
         hitCount += 1;
         // A non-positive time means the stopwatch's elapsed time is used instead.
         lastHitTime = actualHitTime > 0 ? actualHitTime : stopwatch.elapsed();
         hitTimes.add( lastHitTime );
         totalHitTime += lastHitTime;
         events.add( new Reaction( Reaction.ReactionType.HIT, lastHitTime, choice ) );
         notifyListener();
      }
      else {
         Log2.warn( "hit not counted as stopwatch was not running" );
      }
   }

   public void countChoice( AvatarStrokeStyle choice ) {
      // A choice missing from the map starts at 1.
      Integer count = (Integer)choiceCounts.get( choice );
      if (count != null) {
         choiceCounts.put( choice, count + 1 );
      }
      else {
         choiceCounts.put( choice, 1 );
      }
   }

   public boolean isEnabled() {
      return enabled;
   }

   public void nextAttempt() {
      attemptCount++;
      notifyListener();
   }

   public void retry() {
      retryCount++;
      notifyListener();
   }

   /**
    * Call when the round is completed.
    */
   public void complete() {
      // Restarts the round stopwatch before counting, so the next round times from here.
      stopwatch.reset().start();

      completionCount++;

      if (choice != null) {
         countChoice( choice );
      }

      // pauseWatch is restarted only when it is not paused.
      if (!pauseWatch.isPaused()) {
         pauseWatch.reset().start();
      }

      notifyListener();
   }

   public void pause( boolean autoComplete ) {
      pauseCount++;
      pauseWatch.isRunning();
      // The pause length is read from pauseWatch, which is not reset here.
      pauseTimes.add( pauseWatch.elapsed() );
      totalPauseTime += pauseWatch.elapsed();
      // Only a manual pause clears the retry and skip counters. An automatic one keeps them.
      if (!autoComplete) {
         retryCount = 0;
         skipCount = 0;
      }
      notifyListener();
   }

   public void setChoice( AvatarStrokeStyle choice ) {
      this.choice = choice;
   }

   public void setRecords( List records ) {
      this.records = records;
   }

   public void setDefaultChoice( AvatarStrokeStyle choice ) {

      this.defaultChoice = choice;
   }

   public void setLabelAndDetail( String label, String detail ) {
      this.label = label;
      this.detail = detail;
   }

   public void setListener( Listener listener ) {

      this.listener = listener;
   }

   public void setContext( Pod context ) {
      this.context = context;
   }

   public void skip() {
      skipCount++;
      notifyListener();
   }

   public void strike( AvatarStrokeStyle target, int elapsedTime ) {
      if (stopwatch.isRunning()) {
         strikeCount += 1;
         // Records the current choice plus the struck target.
         events.add( new Reaction( Reaction.ReactionType.STRIKE, elapsedTime > 0 ? elapsedTime : stopwatch.elapsed(), choice, target ) );
         notifyListener();
      }
      else {
         Log2.warn( "strike not counted as stopwatch was not running" );
      }
   }

   public void timeout( long elapsedTime ) {
      if (stopwatch.isRunning()) {
         // Logs the event without touching any counter, unlike timeoutMiss, which also raises
         // missCount.
         events.add( new Reaction( Reaction.ReactionType.TIMEOUT, elapsedTime > 0 ? elapsedTime : stopwatch.elapsed(), choice ) );
         notifyListener();
      }
      else {
         Log2.warn( "timeout not counted as stopwatch was not running" );
      }
   }

   public void timeoutMiss( long elapsedTime ) {
      if (stopwatch.isRunning()) {
         missCount++;
         events.add( new Reaction( Reaction.ReactionType.MISS, elapsedTime > 0 ? elapsedTime : stopwatch.elapsed(), choice ) );
         notifyListener();
      }
      else {
         Log2.warn( "timeoutMiss not counted as stopwatch was not running" );
      }
   }

   public final void notifyListener() {
      if (listener != null) {
         listener.onChange();
      }
   }

   /**
    * Reset all stats and counters for this player..
    */
   public void reset() {
      // Leaves choices, records, extras, extraRecords, label and detail as they are.
      hitCount = completionCount = pauseCount = 0;
      attemptCount = 1;
      lastHitTime = totalHitTime = totalPauseTime = 0;
      missCount = strikeCount = retryCount = skipCount = 0;
      stepIndex = repetition = level = 0;
      completed = false;
      hitTimes.clear();
      events.clear();
      pauseTimes.clear();
      stopwatch.reset();
      pauseWatch.reset();
      // Updating existing keys while iterating keySet is not a structural change, so the iteration
      // stays valid. The keys are kept and set to zero.
      for (AvatarStrokeStyle key : (Set<AvatarStrokeStyle>)choiceCounts.keySet()) {
         choiceCounts.put( key, 0 );
      }
      context = null;
      notifyListener();
   }

   /**
    * Clear retry counter.
    */
   public void clearRetries() {
      retryCount = 0;
      // Also resets pauseWatch, not just the counter.
      pauseWatch.reset();
      notifyListener();
   }

   /**
    * @return the average time taken for a hit to be achieved
    */
   public int averageHitTime() {
      // Integer division truncates: a total of 1001 over 2 hits gives 500. Zero hits returns 0
      // instead of dividing.
      return hitCount <= 0 ? 0 : (int)totalHitTime / hitCount;
   }

   /**
    * @return the average time of a pause
    */
   public int averagePauseTime() {
      return pauseCount <= 0 ? 0 : (int)totalPauseTime / pauseCount;
   }

   public AvatarStrokeStyle selectChoice() {
      AvatarStrokeStyle.Catalog catalog = AvatarStrokeStyle.CATALOG;
      // The catalog's random pick is used only when choices is null or empty.
      AvatarStrokeStyle choice = catalog.getRandom();
      if (choices != null && !choices.isEmpty()) {
         if (choices.size() == 1) {

            choice = (AvatarStrokeStyle)choices.get( 0 );
         }
         else {
            choice = (AvatarStrokeStyle)choices.get( RandomUtil.randomInRange( 0, choices.size() ) );
         }
      }
      // A RANDOM entry is resolved to a catalog style before it is stored.
      if (choice == AvatarStrokeStyle.RANDOM) {
         choice = catalog.all()[RandomUtil.randomInRange( 0, catalog.all().length )];
      }

      // Becomes the current choice used by hit, strike and timeout events.
      return this.choice = choice;
   }

   public Map getChoiceCounts() {
      // Returns the live map, so callers see later counts.
      return choiceCounts;
   }

   public List getChoices() {

      return choices;
   }

   public int getCompletionCount() {
      return completionCount;
   }

   public List getRecords() {
      return records;
   }

   public Map getExtras() {

      return extras;
   }

   public int getHitCount() {
      return hitCount;
   }

   public AvatarStrokeStyle getDefaultChoice() {
      // Also makes defaultChoice the current choice.
      return choice = defaultChoice;
   }

   public long getLastHitTime() {
      return lastHitTime;
   }

   public int getAttemptCount() {

      return attemptCount;
   }

   public int getRetryCount() {
      return retryCount;
   }

   public String getName() {
      return name;
   }

   public String getLabel() {

      return label;
   }

   public Pod getContext() {
      return context;
   }

   public List getExtraRecords() {
      return extraRecords;
   }

   public List getHitTimes() {
      return hitTimes;
   }

   public List getEvents() {
      return events;
   }

   public List getPauseTimes() {
      return pauseTimes;
   }

   public int getPauseCount() {
      return pauseCount;
   }

   public int getSkipCount() {
      return skipCount;
   }

   public Stopwatch getStopwatch( ) {
      return stopwatch;
   }

   public void setIds( String pid, String uid ) {
      this.pid = pid;
      this.uid = uid;
   }

   public void setHomeBaseColor( AvatarStrokeStyle color ) {
      this.homeBaseColor = color;
   }

   public AvatarStrokeStyle getHomeBaseStyle() {
      return homeBaseColor;
   }

   /**
    * The colours distracting pods show; a random one is picked from the records for each
    * distractor.
    */
   public void setDistractingColors( List colors ) {
      this.records = colors;
   }

   public Pod getPod() {
      return context;
   }

   public void setPod( Pod pod ) {
      this.context = pod;
   }

   public Pod getCurrentPod() {
      return context;
   }

   public void setCurrentPod( Pod pod ) {
      this.context = pod;
   }

   /** The colour of the next light: one of the player's colours, picked for each light. */
   public AvatarStrokeStyle getStyle() {
      return selectChoice();
   }

   public void setStyle( AvatarStrokeStyle style ) {
      this.choice = style;
   }

   /** The colour of each step, for sequence activities. */
   public List getStepStyles() {
      return choices;
   }

   /** The colours this player shows, for the start sequence. */
   public List<AvatarStrokeStyle> getEffects() {
      return (List<AvatarStrokeStyle>)choices;
   }

   public DelayedResultDispatcher getDispatcher() {
      return getHelper();
   }

   public int getLastReactionTime() {
      return (int)lastHitTime;
   }

   /** The pod is lit: a cue is shown and the reaction time runs from now. */
   public void startTiming() {
      complete();
   }

   /** The step is over; its result is recorded next and the next step follows. */
   public void stopTiming() {
      stepIndex++;
   }

   public int getStepIndex() {
      return stepIndex;
   }

   public int getRepetition() {
      return repetition;
   }

   /** A pass over the sequence is done; the next pass starts at the first step. */
   public void setCompleted( boolean completed ) {
      this.completed = completed;
      repetition++;
      stepIndex = 0;
   }

   public void recordHit( int actualHitTime ) {
      recordHit( actualHitTime, choice );
   }

   public void recordTimeout( int elapsedTime ) {
      timeout( elapsedTime );
   }

   public void recordStrike( int elapsedTime ) {
      strike( null, elapsedTime );
   }

   // The score as kept in the score history.

   /** The player takes part; a disabled player's rows are shown without a target. */
   public boolean isTargetEnabled() {
      return enabled;
   }

   /** Average time to a hit, in milliseconds. */
   public int getAvgTime() {
      return averageHitTime();
   }

   /** Average time of a repetition, in milliseconds. */
   public int getRepsAvgTime() {
      return averagePauseTime();
   }

   public int getHits() {
      return hitCount;
   }

   /** Lights shown to the player. */
   public int getCues() {
      return completionCount;
   }

   public Map<AvatarStrokeStyle, Integer> getColorCuesMap() {
      return (Map<AvatarStrokeStyle, Integer>)choiceCounts;
   }

   /** Repetitions done: passes over a sequence, or rounds until all pods were out. */
   public int getReps() {
      return repetition + pauseCount;
   }

   public int getLevels() {
      return level;
   }

   public int getTimeoutMisses() {
      return missCount;
   }

   public int getStrikes() {
      return strikeCount;
   }

   /** Lights that went out by timeout without counting as a miss. */
   public int getLightOuts() {
      int lightOuts = 0;
      for (Object event : events) {
         if (((Reaction)event).getType() == Reaction.ReactionType.TIMEOUT) lightOuts++;
      }
      return lightOuts;
   }

   /** Steps played: hits, timeouts, misses and strikes. */
   public int getSteps() {
      return events.size();
   }

   public List<Long> getReactionTimes() {
      return (List<Long>)hitTimes;
   }

   public List<Reaction> getReactions() {
      return (List<Reaction>)events;
   }

   public List<Long> getRepTimes() {
      return (List<Long>)pauseTimes;
   }

   public List<AvatarStrokeStyle> getDistractingColors() {
      return (List<AvatarStrokeStyle>)records;
   }

   public List<AvatarStrokeStyle> getColors() {
      return (List<AvatarStrokeStyle>)choices;
   }
}
