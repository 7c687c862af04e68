#!/usr/bin/env python3
# Recomputes the compile set: compiles every source, drops the files that fail, and repeats until
# the rest compiles; then writes the drops into pom.xml's excludes (with each file's first error)
# and README's "Left out" list. Run from the project root after `mvn -q generate-sources`.
import collections, glob, os, re, subprocess, sys

os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
subprocess.run(['bash', 'build/prepare.sh', os.path.abspath('target')], check=True)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                '-Dmdep.outputFile=target/cp.txt'], check=True)
# target/classes holds the AARs' classes; the app's own classes are cleared from it first
subprocess.run(['rm', '-rf', 'target/classes/com/evderel', 'target/classes/backend'])
cp = 'target/classes:' + open('target/cp.txt').read().strip()
roots = ['src/main/java', 'stubs', 'target/generated-sources/r']
files = [f for r in roots for f in glob.glob(r + '/**/*.java', recursive=True)]
excluded = {}
while True:
    open('target/compile-set.txt', 'w').write('\n'.join(f for f in files if f not in excluded))
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-source', '1.8', '-target', '1.8',
                        '-Xmaxerrs', '100000', '-implicit:none', '-cp', cp, '-d', 'target/compile-set',
                        '@target/compile-set.txt'], capture_output=True, text=True)
    lines, new = p.stderr.splitlines(), {}
    for i, line in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error: (.*)$', line)
        if m and m.group(1) not in new:
            symbol = next((s.group(1) for s in (re.match(r'\s+symbol:\s+(.*)$', l) for l in lines[i + 1:i + 5]) if s), '')
            new[m.group(1)] = (m.group(2) + ' ' + symbol).strip().replace('--', '-')[:110]
    if not new:
        if p.returncode:
            sys.exit(p.stderr)
        break
    excluded.update(new)

def rel(f):
    for r in roots:
        if f.startswith(r + '/'):
            return f[len(r) + 1:].replace('$$', '*')  # Maven reads $$ as $

block = ''.join('                        <exclude>%s</exclude> <!-- %s -->\n' % (rel(f), m)
                for f, m in sorted(excluded.items()))
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2),
             pom, flags=re.S)
open('pom.xml', 'w').write(pom)
groups = collections.OrderedDict()
for f in sorted(excluded):
    d, _, n = f.replace('src/main/java/com/evderel/', '').replace('stubs/', 'stubs: ').rpartition('/')
    groups.setdefault(d or '(top)', []).append(n[:-5])
out = '\n'.join('- %s: %s' % (d, ', '.join(ns)) for d, ns in groups.items())
readme = open('README.md').read()
readme = re.sub(r'(<!-- LEFT-OUT-BEGIN -->\n).*?<!-- LEFT-OUT-END -->', lambda m: m.group(1) + out + '\n<!-- LEFT-OUT-END -->',
                readme, flags=re.S)
open('README.md', 'w').write(readme)
print(len(excluded), 'left out of', len(files))
