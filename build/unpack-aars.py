#!/usr/bin/env python3
"""Unpacks each AAR's classes.jar: androidx.test:monitor's into the test classes, the rest into
the main classes, since Maven puts no AAR on a class path."""
import io, os, sys, zipfile

aars, main_out, test_out = sys.argv[1:4]
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        if "classes.jar" not in aar.namelist():
            continue
        with zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
            jar.extractall(test_out if name.startswith("monitor") else main_out)
