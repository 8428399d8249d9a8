#!/usr/bin/env python3
"""Names each source in app/pom.xml's excluded list that now compiles with the build's sources.

Run after a build of the whole project (mvn -DskipTests verify), from anywhere:
  app/excluded.py           prints the excluded files that compile now
  app/excluded.py --apply   also takes them off the list
Java files are tried with javac, Kotlin files with the Kotlin compiler the build uses; a candidate that has an
error, or needs one that has, stays excluded.
"""
import glob, os, re, subprocess, sys, tempfile

APP = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.normpath(os.path.join(APP, "..", "src", "main", "java"))
POM = os.path.join(APP, "pom.xml")
LINE = re.compile(r'^\s*<exclude name="([^"]+)"/>\s*$')


def excluded():
    text = open(POM, encoding="utf-8").read()
    block = text.split("<!-- EXCLUDED:BEGIN -->")[1].split("<!-- EXCLUDED:END -->")[0]
    return [m.group(1) for m in map(LINE.match, block.splitlines()) if m]


def classpath():
    """The app module's compile class path, as the build wrote it (target/classpath.txt), less the AARs."""
    out = os.path.join(APP, "target", "classpath.txt")
    return os.pathsep.join(p for p in open(out).read().strip().split(os.pathsep) if not p.endswith(".aar"))


def kotlin_compiler():
    out = os.path.join(APP, "target", "kotlinc-classpath.txt")
    if not os.path.exists(out):
        pom = os.path.join(APP, "target", "kotlinc-pom.xml")
        open(pom, "w").write("""<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>
<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>
<artifactId>kotlin-compiler-embeddable</artifactId><version>1.9.22</version></dependency></dependencies></project>""")
        subprocess.run(["mvn", "-q", "-B", "-f", pom, "dependency:build-classpath", "-Dmdep.outputFile=" + out],
                       check=True)
    return open(out).read().strip()


ERROR = re.compile(r"^([^:\s]+\.(?:java|kt)):\d+(?::\d+)?: error")


def errors(output, names):
    return {os.path.abspath(m.group(1)) for m in map(ERROR.search, output.splitlines()) if m} & set(names)


def try_compile(cands):
    """Returns the candidates that compile together with the included sources."""
    included = os.path.join(APP, "target", "src")
    r = os.path.join(APP, "target", "generated-sources", "r")
    cp = classpath()
    cands = set(cands)
    while cands:
        with tempfile.TemporaryDirectory() as out:
            kts = [c for c in cands if c.endswith(".kt")]
            javas = [c for c in cands if c.endswith(".java")]
            base = glob.glob(included + "/**/*.java", recursive=True) + glob.glob(r + "/**/*.java", recursive=True)
            base_kt = glob.glob(included + "/**/*.kt", recursive=True)
            bad = set()
            kcp = cp
            if kts or base_kt:
                args = ["java", "-Xmx2500m", "-cp", kotlin_compiler(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-no-stdlib", "-no-reflect", "-jvm-target", "1.8", "-nowarn",
                        "-Xnullability-annotations=@android.annotation:warn", "-d", out + "/k",
                        "-cp", cp] + base + base_kt + [os.path.join(SRC, c) for c in cands]
                p = subprocess.run(args, capture_output=True, text=True)
                kbad = errors(p.stdout + p.stderr, [os.path.join(SRC, c) for c in kts + javas])
                if p.returncode != 0 and not kbad:
                    sys.exit("kotlinc fails outside the candidates:\n" + (p.stdout + p.stderr)[-3000:])
                if kbad:  # kotlinc wrote no classes, so javac would fail on every Kotlin user: retry first
                    cands -= {os.path.relpath(b, SRC) for b in kbad}
                    continue
                kcp = cp + os.pathsep + out + "/k"
            listfile = os.path.join(out, "files")
            open(listfile, "w").write("\n".join(base + [os.path.join(SRC, c) for c in javas]))
            p = subprocess.run(["javac", "-J-Xmx2500m", "-nowarn", "-Xmaxerrs", "1000000", "-proc:none", "-encoding", "UTF-8",
                                "-source", "8", "-target", "8", "-d", out + "/j", "-cp", kcp, "@" + listfile],
                               capture_output=True, text=True)
            bad |= errors(p.stdout + p.stderr, [os.path.join(SRC, c) for c in javas])
            bad = {os.path.relpath(b, SRC) for b in bad}
            if not bad:
                if p.returncode != 0:
                    sys.exit("javac fails outside the candidates:\n" + p.stderr[-3000:])
                return cands
            cands -= bad
    return cands


def main():
    names = excluded()
    gone = [n for n in names if not os.path.exists(os.path.join(SRC, n))]  # deleted or moved since
    now = sorted(try_compile([n for n in names if n not in gone])) + gone
    for name in now:
        print(name)
    if "--apply" in sys.argv and now:
        gone = set(now)
        lines = open(POM, encoding="utf-8").read().split("\n")
        keep = [l for l in lines if not (LINE.match(l) and LINE.match(l).group(1) in gone)]
        open(POM, "w", encoding="utf-8").write("\n".join(keep))


if __name__ == "__main__":
    main()
