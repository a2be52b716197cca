package app.ui;

// The counts one entry of a ScheduleDialog can give against the current
// column: X (hit), 2 (last) and X or 2 (solid), each from the matches that
// can only be that sign (start) to the matches that can be it (count).
class SolveContext {

    int hitCount, hitStart, lastCount, lastStart, solidCount, solidStart;

    SolveContext(ScheduleDialog dialog, int hitCount, int hitStart, int lastCount, int lastStart,
                 int solidCount, int solidStart) {
        this.hitCount = hitCount;
        this.hitStart = hitStart;
        this.lastCount = lastCount;
        this.lastStart = lastStart;
        this.solidCount = solidCount;
        this.solidStart = solidStart;
    }
}
