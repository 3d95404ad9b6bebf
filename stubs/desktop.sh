#!/usr/bin/env bash
# Stand-in desktop, for a machine without one: run it under xvfb-run. It starts a
# window manager (Debian's openbox) and a system tray host (Debian's trayer) on the
# virtual screen, runs the given command there, and stops them again.
openbox >/dev/null 2>&1 &
wm=$!
trayer >/dev/null 2>&1 &
tray=$!
sleep 2
"$@"
rc=$?
kill $tray $wm 2>/dev/null
exit $rc
